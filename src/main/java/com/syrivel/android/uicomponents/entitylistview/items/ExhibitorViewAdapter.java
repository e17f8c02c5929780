/*
 * Binds Exhibitor rows to the list_exhibitors layout and adds a visited toggle on each row's
 * shortlist icon. Populating a row sets the hall and booth text with default grey colors, switches
 * the flag icon by visited state, and loads the logo through Glide from the resource URL or a
 * placeholder. Per-exhibitor colors are applied last. When the row's exhibitor has a visited
 * column, a click on the icon first requires login. It then flips the stored visited state on a
 * background thread and, back on the main thread, updates the in-memory entity and redraws that
 * row.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrivel.android.R;
import com.syrivel.android.core.service.ShowService;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.common.util.StringUtil;
import com.syrivel.infrastructure.android.dataprovider.FavoriteVisitableBoothDataProvider;
import com.syrivel.infrastructure.plist.XMLNode;

/**
 * Adapter containing the methods required for inflating the correct layout.
 */
public class ExhibitorViewAdapter extends AbstractRecyclerViewAdapter {
    private static final String SUGGESTED_EXHIBITOR_LAYOUT = "suggestedExhibitorLayout";
    /**
     * Booth text colors, resolved once from resources: grey_ton1 when a booth is known and
     * grey_ton3 for the no-booth message.
     */
    private final int colorBoothExists;
    private final int colorBoothNotExists;
    private final String resourceUrl;

    public ExhibitorViewAdapter(Context context, XMLNode node) {
        super(context, node, SUGGESTED_EXHIBITOR_LAYOUT);
        this.colorBoothExists = ContextCompat.getColor(context, R.color.grey_ton1);
        this.colorBoothNotExists = ContextCompat.getColor(context, R.color.grey_ton3);
        this.resourceUrl = ShowService.resolveShowParameters(context).getResourceUrl();
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflateItemLayout(getLayoutId());
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AbstractEntity entity = dataRows.get(position);
        // isShortlistable is checked first, so the Exhibitor cast and the column check run only
        // for shortlistable rows. The listener is set after the base bind, so it replaces any
        // listener that bind put on shortlistedView.
        if (entity.isShortlistable() && ((Exhibitor) entity).visitedColumnExists()) {
            setVisitedClickListener(holder, entity.getId());
        }
    }

    private void setVisitedClickListener(AbstractViewHolder holder, final String entityId) {
        holder.shortlistedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens if login fails, so the visited state changes only for a
                // logged-in user.
                LoginDSL.login(context, new LoginListener() {
                    @Override
                    public void onSuccess() {
                        new AsyncTask<Void, Void, Void>() {
                            boolean markAsVisited;

                            @Override
                            protected Void doInBackground(Void... params) {
                                FavoriteVisitableBoothDataProvider boothDataProvider = new FavoriteVisitableBoothDataProvider(context);
                                // The entity id must be a numeric string, otherwise
                                // Integer.parseInt throws NumberFormatException inside the
                                // background task.
                                int id = Integer.parseInt(entityId);
                                // The new state is the opposite of what the data provider stores,
                                // not of the row's cached flag, so the toggle follows the database
                                // even if the row is out of date.
                                markAsVisited = !boothDataProvider.isVisited(id);
                                if (markAsVisited) {
                                    boothDataProvider.markExhibitorAsVisited(id);
                                } else {
                                    boothDataProvider.markExhibitorAsNotVisited(id);
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                // The row is looked up again by id because the list may have
                                // changed while the task ran. If the row is gone, only the
                                // database keeps the change.
                                int index = findItemIndexById(entityId);
                                if (index != -1) {
                                    ((Exhibitor) dataRows.get(index)).setVisited(markAsVisited);
                                    // notifyItemChanged triggers a rebind, which redraws the flag
                                    // icon from the updated visited value.
                                    notifyItemChanged(index);
                                }
                            }
                        }.execute();
                    }

                    @Override
                    public void onError() {
                        // Nothing to do here
                    }
                });
            }
        });
    }

    @Override
    public Class getEntityClass() {
        return Exhibitor.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_exhibitors;
    }

    private class ViewHolder extends AbstractViewHolder {
        private TextView boothNumber;
        private TextView exhibitHall;
        private ImageView image;

        public ViewHolder(View v) {
            super(v);
            this.boothNumber = (TextView) v.findViewById(R.id.db_booth);
            this.exhibitHall = (TextView) v.findViewById(R.id.db_exhibithall);
            this.image = (ImageView) v.findViewById(R.id.db_path);
        }

        @Override
        public void populate(AbstractEntity entity) {
            super.populate(entity);
            Exhibitor exhibitor = (Exhibitor) entity;

            exhibitHall.setText(exhibitor.getExhibitHall());

            String booth = exhibitor.getBooth();
            // Without a booth, the no-booth string is shown in the lighter grey. The booth colors
            // set here are defaults that applyColorStyle may override at the end of populate.
            if (StringUtil.isNotNullAndNotEmpty(booth)) {
                boothNumber.setText(booth);
                boothNumber.setTextColor(colorBoothExists);
                boothNumber.setBackgroundColor(ContextCompat.getColor(ExhibitorViewAdapter.this.context, R.color.grey_ton7));
            } else {
                boothNumber.setText(R.string.map_no_booth);
                boothNumber.setTextColor(colorBoothNotExists);
            }

            if (exhibitor.visitedColumnExists()) {
                // Shows flag_one_m when visited and the grey off flag otherwise. Rows without a
                // visited column skip this step.
                shortlistedView.setImageResource(exhibitor.isVisited() ? R.drawable.flag_one_m : R.drawable.flag_one_off_gray_m);
            }

            // An empty path loads the placeholder directly. Otherwise the same placeholder shows
            // while the image loads and if the load fails.
            if (TextUtils.isEmpty(exhibitor.getPath())) {
                Glide.with(ExhibitorViewAdapter.this.context)
                    .load(R.drawable.exhibitor_placeholder)
                    .into(image);

            } else {
                String imagePath = resourceUrl + exhibitor.getPath();
                Glide.with(ExhibitorViewAdapter.this.context)
                    .load(imagePath)
                    .apply(new RequestOptions().placeholder(R.drawable.exhibitor_placeholder).error(R.drawable.exhibitor_placeholder))
                    .into(image);
            }
            // Runs last so that exhibitor-specific colors win over the defaults set above.
            applyColorStyle(entity);
        }

        @Override
        protected void applyColorStyle(AbstractEntity entity) {
            super.applyColorStyle(entity);
            Exhibitor exhibitor = (Exhibitor) entity;
            // Each color string must parse with Color.parseColor, for example "#FF0000", or it
            // throws IllegalArgumentException. The booth background color is applied only to
            // featured exhibitors.
            if (StringUtils.isNotNullAndNotEmpty(exhibitor.getBoothTextColor())) {
                boothNumber.setTextColor(Color.parseColor(exhibitor.getBoothTextColor()));
            }
            if (StringUtils.isNotNullAndNotEmpty(exhibitor.getBoothBackgroundColor()) && exhibitor.isFeatured()) {
                boothNumber.setBackgroundColor(Color.parseColor(exhibitor.getBoothBackgroundColor()));
            }
            if (StringUtils.isNotNullAndNotEmpty(exhibitor.getHallTextColor())) {
                exhibitHall.setTextColor(Color.parseColor(exhibitor.getHallTextColor()));
            }
        }
    }
}
