/*
 * Lists map locations from a show-data SQLite cursor, sorted into sections by an alphabet indexer
 * for fast scroll. The constructor picks one of two SQL string resources and a matching set of 4
 * or 5 wildcard parameters. The adapter may add a "my position" header and binds each row from
 * cursor columns. Each row's click is sent to userLocationListener for shared user locations and
 * to listener for every other row. filter adds a leading "%" and runQueryOnBackgroundThread adds a
 * trailing one to each parameter, so "ab" queries with "%ab%" in every slot.
 */
package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.common.json.JSONUtils;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.geolocalization.GeolocationConstants;
import com.syrivel.common.util.HashUtil;
import com.syrivel.common.util.file.FileUtil;
import com.syrivel.domain.Constants;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.syrivel.domain.wayfinding.IExhibitorListProvider;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.utils.dataindexer.ICursorSectionIndexer;
import com.syrivel.infrastructure.android.utils.dataindexer.SectionIndexerFactory;

/**
 * This class represents a List of Map locations
 */
public class LocationListView extends ListView implements IExhibitorListProvider {

    /**
     * Each slot holds the SQL LIKE wildcard. These sets are used when no filter text applies, and
     * their length must match the placeholders of the chosen query.
     */
    private static final String[] EMPTY_4PARAMETERS = new String[]{"%", "%", "%", "%"};
    private static final String[] EMPTY_5PARAMETERS = new String[]{"%", "%", "%", "%", "%"};

    private final String query;
    private String[] emptyParameters;
    /**
     * Overwritten by both constructor branches. createParameterArray reads it so that filtered
     * queries get the same number of parameters as the empty set.
     */
    private int queryParameterCount = 4;
    /**
     * Only the two listener-taking paths set these fields, yet the click handlers call them
     * without a null check, so they must be set before a row or the header is tapped.
     */
    private onItemClickListener listener;
    private onItemClickListener userLocationListener;

    /**
     * Building a location list view; the query used depends on
     * whether the show is geolocated.
     *
     * @param context        The parent view context
     * @param attrs          the component attributes
     * @param autoRequery    If the data will change.
     * @param geolocatedShow - if the show contains geolocated data
     */
    public LocationListView(final Context context, AttributeSet attrs, boolean autoRequery, boolean geolocatedShow) {
        super(context, attrs);
        // Geolocated shows use the geozone query with 4 parameters. Other shows use the booths and
        // shared-locations query with 5 parameters.
        if (geolocatedShow) {
            query = getContext().getString(R.string.sql_req_select_geozone_booth_list);
            emptyParameters = EMPTY_4PARAMETERS;
            queryParameterCount = 4;

        } else {
            query = getContext().getString(R.string.sql_req_select_booths_sharedLocations_list);
            emptyParameters = EMPTY_5PARAMETERS;
            queryParameterCount = 5;
        }
        // The first cursor is built on the calling thread with no filter. Later cursors come from
        // the adapter's filtering.
        Cursor cursor = SQLiteQueryFactory.buildShowDataCursor(getContext(), query, emptyParameters);
        setAdapter(new LocationListViewAdapter(getContext(), cursor, autoRequery));
        setFastScrollEnabled(true);
        setDivider(getResources().getDrawable(R.drawable.divider));
        setBackgroundResource(R.color.white);
    }

    public LocationListView(final Context context, onItemClickListener listener, onItemClickListener userLocationListener, final boolean autoRequery, boolean geolocatedShow) {
        this(context, null, autoRequery, geolocatedShow);
        // Listeners are assigned after the delegated constructor, which has already built the
        // adapter and its header.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT, 1));
        this.listener = listener;
        this.userLocationListener = userLocationListener;
    }

    public LocationListView(Context context, AttributeSet attrs) {
        // by default builds location list view for geolocated show
        this(context, attrs, false, true);
    }

    /**
     * Set the Listener that will associated to a Click on a location
     */
    public void setOnLocationClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Set the Listener that will associated to a Click on a user
     */
    public void setOnUserLocationClickListener(onItemClickListener userLocationListener) {
        this.userLocationListener = userLocationListener;
    }

    @Override
    public void filter(CharSequence constraint) {
        // A null constraint becomes "", which runQueryOnBackgroundThread treats as unfiltered.
        CharSequence currentContraint = "";
        if (constraint != null) {
            currentContraint = "%" + constraint;
        }
        ((Filterable) getAdapter()).getFilter().filter(currentContraint);
    }

    //---------------------------------------------------------------------------------
    // INNER CLASS
    //---------------------------------------------------------------------------------
    private class LocationListViewAdapter extends CursorAdapter implements ICursorSectionIndexer {

        /**
         * Column names read in bindView. The "hallName" column fills the subtitle view, and the
         * "subtitle" column fills the booth number view.
         */
        private static final String GEOZONE_TITLE_COLUMN = "title";
        private static final String GEOZONE_SUBTITLE_COLUMN = "hallName";
        private static final String HALL_NAME_COLUMN = "subtitle";
        private static final String GEOZONE_TYPE_COLUMN = "type";
        private static final String GEOZONE_FOREIGN_ID_COLUMN = "foreignid";
        private static final String ID_COLUMN = "_id";

        /**
         * Rows of this type get the people icon, and their clicks go to userLocationListener.
         */
        static final String ZONE_TYPE_USER = "user";
        private final Context context;

        private ICursorSectionIndexer indexer;
        private LayoutInflater layoutInflater;

        LocationListViewAdapter(final Context context, final Cursor cursor, final boolean autoRequery) {
            super(context, cursor, false);
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            // Built on the title column of the first cursor. changeCursor keeps it in step with
            // later cursors.
            indexer = SectionIndexerFactory.createAlphabetIndexer(cursor, cursor.getColumnIndex(GEOZONE_TITLE_COLUMN));

            // Adding header with the "my position" label
            if (MapPositionPersistentStorage.getType(context) != GeolocationConstants.PositionType.NONE) {
                LinearLayoutInterceptTouchEvent myPositionHeaderLayout = (LinearLayoutInterceptTouchEvent) View.inflate(context, R.layout.my_position_layout, null);
                final TextView myPositionTextView = (TextView) myPositionHeaderLayout.findViewById(R.id.position_textview);
                addHeaderView(myPositionHeaderLayout);
                // The intercepting layout sends the whole gesture here. Each event is consumed
                // except ACTION_UP, which reports empty zone info with the header text as the
                // title and then returns false.
                myPositionHeaderLayout.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        boolean consumed = true;
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_UP) {
                            consumed = false;
                            listener.onClick(new onItemClickListener.ZoneInfo(Constants.EMPTY_STRING,
                                    Constants.EMPTY_STRING), myPositionTextView.getText().toString(), Constants.EMPTY_STRING, null, Constants.EMPTY_STRING);
                        }
                        return consumed;
                    }
                });
            }
        }

        /**
         * A holder kept in the row tag lets bindView skip repeated view lookups.
         */
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // find our listview layout
            View view = layoutInflater.inflate(R.layout.booth_item, null);
            // store references to the views in the row
            GeoZoneHolder holder = new GeoZoneHolder();
            holder.icon = (ImageView) view.findViewById(R.id.iconView);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
            holder.hallName = (TextView) view.findViewById(R.id.hallName);
            holder.hallLayout = (RelativeLayout) view.findViewById(R.id.boothNumberLayout);
            // associate the holder with the row
            view.setTag(holder);
            return view;
        }

        /**
         * Rows are recycled, so each branch sets both visibility and text, and each call replaces
         * the click listener.
         */
        @Override
        public void bindView(final View view, final Context context, final Cursor cursor) {
            // the row view has already been constructed 
            // find the references to the views in the row
            GeoZoneHolder holder = (GeoZoneHolder) view.getTag();

            // The type must not be null, because resolveImageView and the check further down call
            // string methods on it.
            final String geoZoneType = cursor.getString(cursor.getColumnIndex(GEOZONE_TYPE_COLUMN));
            resolveImageView(holder.icon, geoZoneType);

            final String id = cursor.getString(cursor.getColumnIndex(ID_COLUMN));
            final String title = cursor.getString(cursor.getColumnIndex(GEOZONE_TITLE_COLUMN));
            holder.title.setText(title);

            // Add Hall name under the title
            String hallName = cursor.getString(cursor.getColumnIndex(GEOZONE_SUBTITLE_COLUMN));
            // An empty or missing hall name hides the subtitle and clears it, so a recycled row
            // shows no stale text.
            if (StringUtils.isNotNullAndNotEmpty(hallName)) {
                holder.subtitle.setVisibility(VISIBLE);
                holder.subtitle.setText(hallName);
            } else {
                holder.subtitle.setVisibility(GONE);
                holder.subtitle.setText(Constants.EMPTY_STRING);
            }

            // Add Booth number
            String boothNumber = cursor.getString(cursor.getColumnIndex(HALL_NAME_COLUMN));
            // The booth number layout and its text are hidden or shown together.
            if (StringUtils.isNotNullAndNotEmpty(boothNumber)) {
                holder.hallLayout.setVisibility(VISIBLE);
                holder.hallName.setVisibility(VISIBLE);
                holder.hallName.setText(boothNumber);
            } else {
                holder.hallLayout.setVisibility(GONE);
                holder.hallName.setVisibility(GONE);
                holder.hallName.setText(Constants.EMPTY_STRING);
            }
            // For user rows this value is read as JSON holding sharer fields. For other rows it is
            // passed as the detail id.
            final String foreignId = cursor.getString(cursor.getColumnIndex(GEOZONE_FOREIGN_ID_COLUMN));

            if (geoZoneType.equals(ZONE_TYPE_USER)) {
                String photoUrl = JSONUtils.getFieldFromJSON(foreignId, "sharer_photo_url");
                String localPhotoUri = Constants.EMPTY_STRING;
                // The literal text "null" counts as having no photo.
                if (StringUtils.isNotNullAndNotEmpty(photoUrl) && !photoUrl.equalsIgnoreCase(String.valueOf("null"))) {
                    String folderName = context.getString(R.string.shared_location_folder_name);
                    String photoName = HashUtil.hashMD5(photoUrl);
                    // The local path is the shared location folder plus the MD5 hash of the photo
                    // URL. This method does not check whether the file exists.
                    localPhotoUri = FileUtil.concatFileName(folderName, photoName);
                }
                String profileURL =  JSONUtils.getFieldFromJSON(foreignId, "sharer_profile_url");
                final String photo = localPhotoUri;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // User rows send the row id as the detail id, along with the local photo
                        // path and profile URL.
                        userLocationListener.onClick(new onItemClickListener.ZoneInfo(geoZoneType, id),
                                title, id, photo, profileURL);
                    }
                });
            } else {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Other rows send the foreign id with no picture and an empty profile URL.
                        listener.onClick(new onItemClickListener.ZoneInfo(geoZoneType, id),
                                title, foreignId, null, Constants.EMPTY_STRING);
                    }
                });
            }

        }

        /**
         * An unknown type leaves the icon unchanged, so a recycled row keeps its previous image.
         */
        private void resolveImageView(ImageView iconView, String geoZoneType) {
            if (geoZoneType.equalsIgnoreCase("geo_zone")) {
                iconView.setImageResource(R.drawable.locate_arrow_m);
            } else if (geoZoneType.equalsIgnoreCase("exhibitor")) {
                iconView.setImageResource(R.drawable.easel_yellow_l);
            } else if (geoZoneType.equalsIgnoreCase("session")) {
                iconView.setImageResource(R.drawable.hat_green_l);
            } else if (geoZoneType.equalsIgnoreCase(ZONE_TYPE_USER)) {
                iconView.setImageResource(R.drawable.people_finder_list_m);
            }
        }

        @Override
        public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
            Cursor cursor;
            // filter always sends "" or a "%"-prefixed string. For example, "%ab" becomes "%ab%"
            // in every slot, and "" uses emptyParameters.
            if (constraint.length() > 0) {
                String[] parametersValue = createParameterArray(constraint);
                cursor = SQLiteQueryFactory.buildShowDataCursor(context, query, parametersValue);
            } else {
                cursor = SQLiteQueryFactory.buildShowDataCursor(context, query, emptyParameters);
            }
            return cursor;
        }

        String[] createParameterArray(CharSequence constraint) {

            // Every placeholder gets the same value, so all matched columns use one pattern.
            String[] parametersValue = new String[queryParameterCount];
            for (int index = 0; index < queryParameterCount; index++) {
                parametersValue[index] = constraint.toString() + "%";
            }
            return parametersValue;
        }

        /*
         * used for the AlphabetIndexer
         */

        @Override
        public int getPositionForSection(int sectionIndex) {
            return indexer.getPositionForSection(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int position) {
            int sectionIndex = 0;
            try {
                // A position the indexer rejects falls back to section 0.
                sectionIndex = indexer.getSectionForPosition(position);
            } catch (IndexOutOfBoundsException ioobe) {
                // use 0 as a default sectionIndex
            }
            return sectionIndex;
        }

        @Override
        public Object[] getSections() {
            return indexer.getSections();
        }

        /**
         * Implements the indexer interface method. Only the indexer gets the cursor; the adapter's
         * own cursor stays as it was.
         */
        @Override
        public void setCursor(Cursor cursor) {
            indexer.setCursor(cursor);
        }

        @Override
        public void changeCursor(Cursor cursor) {
            // The indexer is updated before the superclass swaps the cursor, so sections match the
            // new rows.
            indexer.setCursor(cursor);
            super.changeCursor(cursor);
        }

    }

    private class GeoZoneHolder {
        RelativeLayout hallLayout;
        ImageView icon;
        TextView title;
        TextView subtitle;
        TextView hallName;
    }

    /**
     * Receives row and header clicks. ZoneInfo carries the row type and id, and both are empty for
     * the header.
     */
    public static interface onItemClickListener {

        // Store data about a clicked zone
        class ZoneInfo {
            public final String geoZoneType;
            public final String geoZoneID;

            ZoneInfo(String geoZoneType, String geoZoneID) {
                this.geoZoneType = geoZoneType;
                this.geoZoneID = geoZoneID;
            }
        }

        void onClick(ZoneInfo zoneInfo, String title, String detailFid, String pictureUrl, String profileURL);
    }
}
