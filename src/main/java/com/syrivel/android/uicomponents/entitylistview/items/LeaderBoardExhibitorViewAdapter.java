/*
 * Binds LeaderBoardExhibitor rows to the list_leaderboard layout, showing rank, campaign, hall,
 * booth and a circle-cropped logo. The row click listener is overridden: a tap turns the row's
 * smart-action text into an intent through NavigationIntentFactory and sends it as a broadcast.
 * Booth and image handling follow ExhibitorViewAdapter, and the booth locator icon is tinted as
 * well. No visited toggle is added.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrivel.android.R;
import com.syrivel.android.core.service.ShowService;
import com.syrivel.common.util.StringUtil;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.plist.XMLNode;

/**
 * Adapter containing the methods required for inflating the correct layout.
 */
public class LeaderBoardExhibitorViewAdapter extends AbstractRecyclerViewAdapter {
    private final String resourceUrl;
    private final int colorBoothExists;
    private final int colorBoothNotExists;

    public LeaderBoardExhibitorViewAdapter(Context context, XMLNode node) {
        // An empty string is passed where the other adapters pass a suggested-layout key.
        super(context, node, "");
        colorBoothExists = ContextCompat.getColor(context, R.color.grey_ton1);
        colorBoothNotExists = ContextCompat.getColor(context, R.color.grey_ton3);
        this.resourceUrl = ShowService.resolveShowParameters(context).getResourceUrl();
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflateItemLayout(getLayoutId());
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        // Only delegates to the base bind. Unlike ExhibitorViewAdapter, it adds no visited
        // listener.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public Class getEntityClass() {
        return LeaderBoardExhibitor.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_leaderboard;
    }

    @Override
    protected void setClickListener(AbstractViewHolder holder, final String entityId) {
        holder.itemView.setOnClickListener(view -> {
            // The entity is looked up when the row is tapped, so the current data for that id is
            // used. If the row was removed after binding, the lookup gives null and the tap does
            // nothing.
            final AbstractEntity entity = findEntityById(entityId);

            if (entity != null) {
                // Builds the intent from the row's "smartaction" column text and delivers it with
                // sendBroadcast rather than startActivity.
                Intent intent = NavigationIntentFactory.newSmartActionIntent(((LeaderBoardExhibitor) entity).smartAction, context);
                context.sendBroadcast(intent);
            }
        });
    }


    private class ViewHolder extends AbstractViewHolder {

        private TextView rank;
        private TextView campaign;
        private TextView boothNumber;
        private TextView exhibitHall;
        private ImageView image;
        private ImageView booth_locate_image;

        public ViewHolder(View v) {
            super(v);
            this.booth_locate_image = (ImageView) v.findViewById(R.id.booth_locate_image);
            this.boothNumber = (TextView) v.findViewById(R.id.db_booth);
            this.exhibitHall = (TextView) v.findViewById(R.id.db_exhibithall);
            this.image = (ImageView) v.findViewById(R.id.db_path);
            this.rank = (TextView) v.findViewById(R.id.db_rank);
            this.campaign = (TextView) v.findViewById(R.id.db_campaign);
        }

        @Override
        public void populate(AbstractEntity entity) {
            super.populate(entity);
            LeaderBoardExhibitor exhibitor = (LeaderBoardExhibitor) entity;

            exhibitHall.setText(exhibitor.getExhibitHall());
            rank.setText(exhibitor.rank);
            campaign.setText(exhibitor.campaign);

            String booth = exhibitor.getBooth();
            // A known booth gets dark text on a grey_ton7 background. Otherwise the no-booth
            // string is shown in the lighter grey. In both cases the locator icon gets the
            // grey_ton7 tint.
            if (StringUtil.isNotNullAndNotEmpty(booth)) {
                boothNumber.setText(booth);
                boothNumber.setTextColor(colorBoothExists);
                boothNumber.setBackgroundColor(ContextCompat.getColor(LeaderBoardExhibitorViewAdapter.this.context, R.color.grey_ton7));
                ImageViewCompat.setImageTintList(booth_locate_image, ColorStateList.valueOf(ContextCompat.getColor(LeaderBoardExhibitorViewAdapter.this.context, R.color.grey_ton7)));
            } else {
                boothNumber.setText(R.string.map_no_booth);
                boothNumber.setTextColor(colorBoothNotExists);
                ImageViewCompat.setImageTintList(booth_locate_image, ColorStateList.valueOf(ContextCompat.getColor(LeaderBoardExhibitorViewAdapter.this.context, R.color.grey_ton7)));
            }

            // Both branches circle-crop the image. When there is a path, the URL is resourceUrl
            // plus the exhibitor's path, and the placeholder covers loading and failure.
            if (TextUtils.isEmpty(exhibitor.getPath())) {
                Glide.with(LeaderBoardExhibitorViewAdapter.this.context)
                    .load(R.drawable.exhibitor_placeholder)
                    .apply(new RequestOptions().circleCrop())
                    .into(image);
            } else {
                String imagePath = resourceUrl + exhibitor.getPath();
                Glide.with(LeaderBoardExhibitorViewAdapter.this.context)
                    .load(imagePath)
                    .apply(new RequestOptions().circleCrop()
                        .placeholder(R.drawable.exhibitor_placeholder)
                        .error(R.drawable.exhibitor_placeholder))
                    .into(image);
            }
            // This holder does not override applyColorStyle, so the base color styling is applied
            // last.
            applyColorStyle(entity);
        }

    }
}
