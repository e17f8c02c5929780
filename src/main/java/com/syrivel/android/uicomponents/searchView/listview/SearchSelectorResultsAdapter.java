/*
 * Feeds a RecyclerView with search results: loadDataRows clears the list, runs one SQL query per
 * chosen entity type against the show data, turns each row into a SearchEntity and records a
 * per-type count label. Each holder shows a row's name and description, loads its logo from the
 * show's resource URL with Glide, falls back to a short text logo, and forwards taps to the
 * listener. The row list and count map are filled by loading and read by binding and by
 * getEntityItemsCount.
 */
package com.syrivel.android.uicomponents.searchView.listview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syrivel.android.R;
import com.syrivel.android.core.service.ShowService;
import com.syrivel.android.uicomponents.searchView.SearchSelectorOptions;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.regex.Pattern;

public class SearchSelectorResultsAdapter extends AbstractSearchSelectorAdapter {

    private static final int INVALID_ROW_INDEX = -1;

    private Pattern regexPattern;
    private final String regexReplacement;
    private final Context context;
    private final OnSearchViewAdapterListener listener;

    /**
     * Rows of all types in one list, grouped by type in the order the EnumSet iterates, which is
     * the enum's declaration order.
     */
    private final ArrayList<SearchEntity> dataRows = new ArrayList<>();
    /**
     * Maps each queried type to a label such as "EXHIBITOR (3)"; a type never queried has no
     * entry.
     */
    private final HashMap<SearchSelectorOptions.SearchObjectOfInterest, String> entityItemsCount = new HashMap<>();

    /**
     * The replacement text built below masks the theme colour with 0x00FFFFFF to drop the alpha
     * byte, so for example 0xFF123456 becomes the hex text 123456; $1 stands for the first group a
     * match captures.
     */
    public SearchSelectorResultsAdapter(@NonNull final Context context, @NonNull final OnSearchViewAdapterListener listener) {
        this.context = context;
        this.listener = listener;

        updateReplacementPattern("");

        //build replacement String with color in HTML format (color: FONT - ton6)
        regexReplacement = "<FONT color='#" + Integer.toHexString(ContextCompat.getColor(context, R.color.ton6) & 0x00FFFFFF) + "'><B>$1</B></FONT>";
    }

	/**
	 * Inflated with no parent, so the root's layout_ attributes are not applied here; subclasses
	 * may override this to use another layout.
	 */
	protected View inflateItemLayout() {
		return LayoutInflater.from(context).inflate(R.layout.search_selector_result_item, null);
	}

    @Override
    public SearchSelectorResultsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflateItemLayout();
        return new SearchSelectorResultsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AbstractSearchSelectorAdapter.ViewHolder holder, int position) {
        final SearchEntity entity = dataRows.get(position);
        holder.populate(entity);
    }

    @Override
    public int getItemCount() {
        return dataRows.size();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Binds one SearchEntity to a row; the whole item view is the click target.
     */
    protected class ViewHolder extends AbstractSearchSelectorAdapter.ViewHolder {

        private final View clickableView;
        private final TextView name;
        private final TextView description;
        private final ImageView logoImageView;
        private final TextView logoTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            this.clickableView = itemView;
            name = (TextView) itemView.findViewById(R.id.db_name);
            description = (TextView) itemView.findViewById(R.id.db_description);
            logoImageView = (ImageView) itemView.findViewById(R.id.searchView_activity_logo_imageView);
            logoTextView = (TextView) itemView.findViewById(R.id.searchView_activity_logo_textView);
        }

        @Override
        public void populate(final SearchEntity entity) {
            // bind data
            setTextAndHighlightSearchQuery(name, entity.getName());
            setTextAndHighlightSearchQuery(description, entity.getDescription());

            // getLogoPath is null unless both logo parts are set, and then the text logo is used
            // with no network request.
            String logoPath = entity.getLogoPath();
            if (TextUtils.isEmpty(logoPath)) {
                setDefaultTextLogo(entity.getName());
            } else {
                // The logo URL is the show's resource base URL followed directly by the relative
                // logo path.
                String baseUrl = ShowService.resolveShowParameters(context).getResourceUrl();
                String logoUrl = baseUrl + logoPath;

                // Both callbacks return false so Glide keeps its usual handling; on success the
                // image view is shown and the text hidden, which matters because a recycled holder
                // may still show an earlier text logo.
                Glide.with(clickableView).load(logoUrl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        setDefaultTextLogo(entity.getName());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        logoTextView.setVisibility(View.GONE);
                        logoImageView.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(logoImageView);
            }

            // Set again on each bind so a recycled holder reports the entity it now shows.
            clickableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSearchItemClick(entity);
                }
            });
        }

        /**
         * Shows up to the first three characters, e.g. "Booth" gives "Boo" and "AB" stays "AB",
         * and hides the image view.
         */
        private void setDefaultTextLogo(String name) {
            String nameStr = name.substring(0, Math.min(name.length(), 3));
            logoTextView.setText(nameStr);
            logoTextView.setVisibility(View.VISIBLE);
            logoImageView.setVisibility(View.GONE);
        }

        // plain text, the query is not highlighted
        private void setTextAndHighlightSearchQuery(TextView textView, String text) {
            textView.setText(text);
        }
    }

    /**
     * Empty in this class; it is called with the new query before each load and with an empty
     * string when rows are cleared, so a subclass can override it to follow the current query.
     */
    protected void updateReplacementPattern(String query) {
    }

    @Override
    public void clearDataRows() {
        updateReplacementPattern("");
        // Only the row list is cleared; count labels in entityItemsCount are kept.
        dataRows.clear();

        // refresh list view
        notifyDataSetChanged();
    }

    @Override
    public SearchEntity getDataRowsItem(int index) {
        return dataRows.get(index);
    }

    @Override
    public void loadDataRows(String query, String showId, EnumSet<SearchSelectorOptions.SearchObjectOfInterest> searchObjectOfInterestList) {
        // Clearing first makes a load replace earlier results instead of appending.
        clearDataRows();
        updateReplacementPattern(query);

        String utcOffset = ShowService.resolveShowUTCOffset(context);
        // The query is wrapped in % signs for a SQL LIKE substring match, e.g. "tech" becomes
        // "%tech%"; getEntityQueryParameters trims this four-value array per type.
        String[] queryParameters = new String[]{"%" + query + "%", showId, utcOffset, utcOffset};

        //build and execute queries
        //one query per entity type, each with its own parameters
        loadData(searchObjectOfInterestList, queryParameters);
    }

    protected void loadData(EnumSet<SearchSelectorOptions.SearchObjectOfInterest> searchObjectOfInterestList, String[] queryParameters) {
        //iterate by entity type
        for (SearchSelectorOptions.SearchObjectOfInterest currentEntityType : searchObjectOfInterestList) {

            // Stays 0 if the query throws, so a failed type still gets a "(0)" label.
            int itemsCount = 0;
            Cursor cursor = null;
            try {
                String entityQueryWitParameters = getEntityQuery(currentEntityType);
                String[] entityQueryParamertesWithParams = getEntityQueryParameters(currentEntityType, queryParameters);

                cursor = SQLiteQueryFactory.buildShowDataCursor(context, entityQueryWitParameters, entityQueryParamertesWithParams);
                // moveToFirst is false for an empty result, so the do-while runs only when a row
                // exists.
                if (cursor.moveToFirst()) {
                    do {
                        dataRows.add(new SearchEntity(cursor, currentEntityType));
                    } while (cursor.moveToNext());
                }
                itemsCount = cursor.getCount();
            } catch (Exception exception) {
                // A failure for one type is logged and skipped, so the remaining types still load.
                Log.d(this.getClass().getName(), exception.getMessage());
            } finally {
                // Closed in finally so the cursor is released whether the query worked or threw.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            // Uses the enum constant name, e.g. "SESSION (12)".
            entityItemsCount.put(currentEntityType, currentEntityType.toString() + " (" + itemsCount + ")");
        }

        // One refresh after all types are loaded.
        notifyDataSetChanged();
    }

    /**
     * Only EXHIBITOR and SESSION map to SQL string resources; BOOTH and SHARED_LOCATION return an
     * empty string.
     */
    protected String getEntityQuery(SearchSelectorOptions.SearchObjectOfInterest entityType) {
        String sqlQuery = "";
        switch (entityType) {
            case BOOTH:
                break;
            case EXHIBITOR:
                sqlQuery = context.getString(R.string.sql_search_view_EXHIBITOR);
                break;
            case SESSION:
                sqlQuery = context.getString(R.string.sql_search_view_SESSION);
                break;
            case SHARED_LOCATION:
                break;
        }
        return sqlQuery;
    }

    /**
     * EXHIBITOR and SESSION get a copy cut to the first two values, the LIKE pattern and the show
     * id, e.g. ["%tech%", "42"]; BOOTH and SHARED_LOCATION get the full four-value array. The
     * input array is not changed.
     */
    protected String[] getEntityQueryParameters(SearchSelectorOptions.SearchObjectOfInterest entityType, String[] queryParameters) {
        switch (entityType) {
            case BOOTH:
            case SHARED_LOCATION:
                break;
            case EXHIBITOR:
            case SESSION:
                queryParameters = Arrays.copyOf(queryParameters, 2);
                break;
        }
        return queryParameters;
    }

    /**
     * Example: null or "" gives "?", "ab" gives "AB", "Booth" gives "BOO".
     */
    private String getScrollBarLabelText(String name) {
        if (TextUtils.isEmpty(name)) {
            return "?";
        } else if (name.length() < 3) {
            return name.toUpperCase();
        } else {
            return name.substring(0, 3).toUpperCase();
        }

    }

    @Override
    public String getEntityItemsCount(SearchSelectorOptions.SearchObjectOfInterest objectOfInterest) {
        // Returns the label from the last load of that type, or null if the type has never been
        // loaded.
        return entityItemsCount.get(objectOfInterest);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public int getItemViewType(int index) {
        // Each position reports its own index as view type; onCreateViewHolder ignores the value
        // and always builds the same holder.
        return index;
    }
}
