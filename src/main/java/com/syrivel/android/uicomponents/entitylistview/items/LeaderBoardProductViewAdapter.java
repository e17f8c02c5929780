/*
 * Binds leaderboard product rows. Each row shows the exhibitor name, rank, campaign, booth label
 * and locate icon, and a circular product image, and tapping the row broadcasts the product's
 * smart action. The constructor resolves the two booth text colours and the resource base URL
 * once, and every view holder reads these shared fields. The booth label switches between the
 * booth number and a "no booth" string, depending on whether the row has a booth value. The image
 * URL is built from the resource base URL and the entity's imagePath, which Product has already
 * joined with its directory.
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
import com.syrivel.android.core.settings.ShowParameters;
import com.syrivel.common.util.StringUtil;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.plist.XMLNode;

public class LeaderBoardProductViewAdapter extends AbstractRecyclerViewAdapter {

    private final String resourceUrl;
    /**
     * Text colour for a row that has a booth number; resolved once here so binding a row does not
     * look it up again.
     */
    private final int colorBoothExists;
    /**
     * Lighter text colour for the "no booth" label.
     */
    private final int colorBoothNotExists;

    public LeaderBoardProductViewAdapter(Context context, XMLNode plist) {
        super(context, plist, "");
        colorBoothExists = ContextCompat.getColor(context, R.color.grey_ton1);
        colorBoothNotExists = ContextCompat.getColor(context, R.color.grey_ton3);

        final ShowParameters showParameters = ShowService.resolveShowParameters(context);
        resourceUrl =  showParameters.getResourceUrl();
    }

    private class ViewHolder extends AbstractViewHolder {

        private ImageView booth_locate_image;
        private TextView boothNumber;
        private TextView exhibitHall;
        private ImageView image;
        private TextView rank;
        private TextView campaign;

        public ViewHolder(View itemView) {
            super(itemView);
            booth_locate_image = itemView.findViewById(R.id.booth_locate_image);
            boothNumber = itemView.findViewById(R.id.db_booth);
            exhibitHall = itemView.findViewById(R.id.db_exhibithall);
            image = (ImageView) itemView.findViewById(R.id.db_path);
            rank = (TextView) itemView.findViewById(R.id.db_rank);
            campaign = (TextView) itemView.findViewById(R.id.db_campaign);
        }

        @Override
        public void populate(AbstractEntity entity) {
            super.populate(entity);
            LeaderBoardProduct leaderBoardProduct = (LeaderBoardProduct) entity;
            // The exhibit hall view is filled with the exhibitor name, not with a hall value.
            exhibitHall.setText(leaderBoardProduct.exhibitorName);
            rank.setText(leaderBoardProduct.rank);
            campaign.setText(leaderBoardProduct.campaign);
            String booth = leaderBoardProduct.booth;
            // Non-empty booth: show the number in the darker grey on a grey_ton7 background.
            // Otherwise show the map_no_booth string in the lighter grey. Both branches tint the
            // locate icon with the same grey_ton7 colour.
            if (StringUtil.isNotNullAndNotEmpty(booth)) {
                boothNumber.setText(booth);
                boothNumber.setTextColor(colorBoothExists);
                boothNumber.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_ton7));
                ImageViewCompat.setImageTintList(booth_locate_image,
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey_ton7)));
            } else {
                boothNumber.setText(R.string.map_no_booth);
                boothNumber.setTextColor(colorBoothNotExists);
                ImageViewCompat.setImageTintList(booth_locate_image,
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey_ton7)));
            }

            // Product leaves imagePath as "" when the row has no path, so this check picks the
            // placeholder branch.
            if (TextUtils.isEmpty(leaderBoardProduct.imagePath)) {
                Glide.with(context)
                        .load(R.drawable.product_placeholder)
                        .apply(new RequestOptions().circleCrop())
                        .into(image);
            } else {
                // imagePath already holds the directory from file_resource_full_path plus the file
                // path. Example: base "B/", directory "d/" and file "x.png" give "B/d/x.png".
                String url = resourceUrl + leaderBoardProduct.imagePath;
                // The placeholder is shown while loading and on error, and the image is
                // circle-cropped as in the empty branch.
                Glide.with(context).load(url)
                        .apply(new RequestOptions().circleCrop()
                                .placeholder(R.drawable.product_placeholder)
                                .error(R.drawable.product_placeholder)
                        )
                        .into(image);
            }
            // Colour styling is applied after all fields are bound.
            applyColorStyle(entity);
        }

    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflateItemLayout(getLayoutId());
        return new LeaderBoardProductViewAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }


    @Override
    public Class getEntityClass() {
        return LeaderBoardProduct.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_leaderboard;
    }


    @Override
    protected void setClickListener(AbstractViewHolder holder, final String entityId) {
        holder.itemView.setOnClickListener(view -> {
            // A null result means the id was not found, and the tap is then ignored.
            LeaderBoardProduct entity = (LeaderBoardProduct) findEntityById(entityId);

            // handle SmartAction
            if (entity != null) {
                // Sends the smart action as a broadcast, the same way as the participant
                // leaderboard.
                final Intent intent = NavigationIntentFactory.newSmartActionIntent(entity.smartAction, context);
                context.sendBroadcast(intent);
            }
        });
    }


}
