/*
 * Lists scanned products with the same row layout as scanned exhibitors, but hides the booth block
 * and the exhibit hall on every bind. Each row shows the product name, the campaign with its
 * separator dot, the scan time and a circle-cropped image, and tapping a row broadcasts the
 * product's smart action. The constructor resolves booth colours and the resource URL once for all
 * rows.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.content.Context;
import android.content.Intent;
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
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.plist.XMLNode;

public class ScanProductViewAdapter extends AbstractRecyclerViewAdapter {
    private static final String SUGGESTED_EXHIBITOR_LAYOUT = "suggestedExhibitorLayout";
    private final String resourceUrl;
    private final int colorBoothExists;
    private final int colorBoothNotExists;

    public ScanProductViewAdapter(Context context, XMLNode component) {
        super(context, component, SUGGESTED_EXHIBITOR_LAYOUT);

        this.colorBoothExists = ContextCompat.getColor(context, R.color.grey_ton1);
        this.colorBoothNotExists = ContextCompat.getColor(context, R.color.grey_ton3);

        //Resolved from ShowService, used for loading images from relative path
        this.resourceUrl = ShowService.resolveShowParameters(context).getResourceUrl();
    }

    @Override
    public AbstractRecyclerViewAdapter.AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses list_myscan; parent and viewType are ignored.
        View view = inflateItemLayout(this.getLayoutId());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public Class getEntityClass() {
        return ScanProduct.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_myscan;
    }

    @Override
    protected void setClickListener(AbstractViewHolder holder, final String entityId) {
        // The product is looked up by id only when tapped, and if it is gone nothing is sent.
        // Otherwise its smart action string becomes an intent through NavigationIntentFactory and
        // is sent as a broadcast.
        holder.itemView.setOnClickListener(view -> {
            AbstractEntity entity = findEntityById(entityId);
            if (entity != null) {
                ScanProduct scanProduct = (ScanProduct) entity;
                Intent intent = NavigationIntentFactory.newSmartActionIntent(scanProduct.smartAction, context);
                context.sendBroadcast(intent);
            }
        });
    }

    private class ViewHolder extends AbstractRecyclerViewAdapter.AbstractViewHolder {
        private View booth_info;
        private TextView exhibitHall;
        private ImageView image;
        private TextView campaign;
        private TextView date;
        private View dot;

        public ViewHolder(View view) {
            super(view);

            // The layout is shared with the exhibitor list, so these ids come from list_myscan;
            // the booth number and the locate icon are not looked up here.
            booth_info = view.findViewById(R.id.db_booth_info);
            exhibitHall = (TextView) view.findViewById(R.id.db_exhibithall);
            image = (ImageView) view.findViewById(R.id.db_path);
            campaign = (TextView) view.findViewById(R.id.db_campaign);
            date = (TextView) view.findViewById(R.id.db_date);
            dot = view.findViewById(R.id.db_dot);
        }

        @Override
        public void populate(AbstractEntity abstractEntity) {
            super.populate(abstractEntity);
            ScanProduct entity = (ScanProduct) abstractEntity;

            // Visibility is set in both branches because holders are recycled; INVISIBLE keeps the
            // space of the campaign and its dot so the row does not collapse when there is no
            // campaign.
            if (TextUtils.isEmpty(entity.campaign)) {
                campaign.setVisibility(View.INVISIBLE);
                dot.setVisibility(View.INVISIBLE);
            } else {
                campaign.setVisibility(View.VISIBLE);
                dot.setVisibility(View.VISIBLE);
            }

            campaign.setText(entity.campaign);
            date.setText(entity.scanTime);

            // Set on every bind rather than once, so the booth block and the hall stay hidden
            // whatever the layout's defaults are.
            booth_info.setVisibility(View.GONE);
            exhibitHall.setVisibility(View.GONE);

            // Uses Product's imagePath: a null or empty path loads the product placeholder, and
            // otherwise resourceUrl and imagePath are joined as they are, so a base ending in
            // "/res/" with "p/3.png" gives ".../res/p/3.png".
            if (TextUtils.isEmpty(entity.imagePath)) {
                Glide.with(context).load(R.drawable.product_placeholder).apply(RequestOptions.circleCropTransform()).into(image);
            } else {
                String url = resourceUrl + entity.imagePath;
                Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(image);
            }

            this.applyColorStyle(abstractEntity);

        }
    }
}
