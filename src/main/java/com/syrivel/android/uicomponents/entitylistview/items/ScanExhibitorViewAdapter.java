/*
 * Shows scanned exhibitor rows in a recycler list: each row is inflated from the shared scan
 * layout, filled by the inner holder from a ScanExhibitor entity, and wired so that a tap
 * broadcasts that entity's smart action. The constructor resolves two booth text colours and the
 * show's resource URL once, and populate reads them for every row bound afterwards. Images are
 * loaded with Glide as circle crops, either from the resource URL joined to the entity's relative
 * path or from a bundled placeholder.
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

public class ScanExhibitorViewAdapter extends AbstractRecyclerViewAdapter {
    /**
     * Passed to the base adapter's constructor together with the context and the component node.
     */
    private static final String SUGGESTED_EXHIBITOR_LAYOUT = "suggestedExhibitorLayout";
    private final String resourceUrl;
    private final int colorBoothExists;
    private final int colorBoothNotExists;

    public ScanExhibitorViewAdapter(Context context, XMLNode component) {
        super(context, component, SUGGESTED_EXHIBITOR_LAYOUT);

        // Resolved once per adapter so that binding never looks them up again; grey_ton1 colours a
        // present booth number and grey_ton3 colours the "no booth" text.
        this.colorBoothExists = ContextCompat.getColor(context, R.color.grey_ton1);
        this.colorBoothNotExists = ContextCompat.getColor(context, R.color.grey_ton3);

        //Resolved from ShowService, used for loading images from relative path
        this.resourceUrl = ShowService.resolveShowParameters(context).getResourceUrl();
    }

    @Override
    public AbstractRecyclerViewAdapter.AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent and viewType are not used, so every row gets the same layout from getLayoutId.
        View view = inflateItemLayout(this.getLayoutId());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public Class getEntityClass() {
        return ScanExhibitor.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_myscan;
    }

    @Override
    protected void setClickListener(AbstractViewHolder holder, final String entityId) {
        // The entity is looked up by id when the tap happens, not captured at bind time, and if
        // the id no longer resolves the tap does nothing. The smart action string is turned into
        // an intent by NavigationIntentFactory and sent as a broadcast, not started as an
        // activity.
        holder.itemView.setOnClickListener(view -> {
            AbstractEntity entity = findEntityById(entityId);
            if (entity != null) {
                ScanExhibitor scanExhibitor = (ScanExhibitor) entity;
                Intent intent = NavigationIntentFactory.newSmartActionIntent(scanExhibitor.smartAction, context);
                context.sendBroadcast(intent);
            }

        });
    }

    private class ViewHolder extends AbstractRecyclerViewAdapter.AbstractViewHolder {
        private View booth_info;
        private ImageView booth_locate_image;
        private TextView boothNumber;
        private TextView exhibitHall;
        private ImageView image;
        private TextView campaign;
        private TextView date;
        private View dot;

        public ViewHolder(View view) {
            super(view);

            // Views are looked up once per holder and reused each time the recycler rebinds this
            // holder to another entity.
            booth_info = view.findViewById(R.id.db_booth_info);
            booth_locate_image = (ImageView) view.findViewById(R.id.booth_locate_image);
            boothNumber = (TextView) view.findViewById(R.id.db_booth);
            exhibitHall = (TextView) view.findViewById(R.id.db_exhibithall);
            image = (ImageView) view.findViewById(R.id.db_path);
            campaign = (TextView) view.findViewById(R.id.db_campaign);
            date = (TextView) view.findViewById(R.id.db_date);
            dot = view.findViewById(R.id.db_dot);
        }

        @Override
        public void populate(AbstractEntity abstractEntity) {
            // The base binding runs first, and the scan-specific fields are set after it.
            super.populate(abstractEntity);
            ScanExhibitor entity = (ScanExhibitor) abstractEntity;


            // Both branches set visibility because holders are recycled: a row that showed a
            // campaign must hide it again for an entity without one. INVISIBLE keeps the space of
            // the campaign and its separator dot, so the row's layout does not collapse.
            if (TextUtils.isEmpty(entity.campaign)) {
                campaign.setVisibility(View.INVISIBLE);
                dot.setVisibility(View.INVISIBLE);
            } else {
                campaign.setVisibility(View.VISIBLE);
                dot.setVisibility(View.VISIBLE);
            }


            exhibitHall.setText(entity.getExhibitHall());
            campaign.setText(entity.campaign);
            date.setText(entity.scanTime);

            String booth = entity.getBooth();
            // With a booth such as "B12" the number is shown in grey_ton1 on a grey_ton7
            // background; with a null or empty booth the map_no_booth string is shown in
            // grey_ton3. The locate icon gets a grey_ton7 tint in both cases.
            if (StringUtil.isNotNullAndNotEmpty(booth)) {
                boothNumber.setText(booth);
                boothNumber.setTextColor(colorBoothExists);
                boothNumber.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_ton7));
                ImageViewCompat.setImageTintList(booth_locate_image, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey_ton7)));
            } else {
                boothNumber.setText(R.string.map_no_booth);
                boothNumber.setTextColor(colorBoothNotExists);
                ImageViewCompat.setImageTintList(booth_locate_image, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey_ton7)));
            }

            // An empty or null path falls back to the bundled exhibitor placeholder. Otherwise the
            // path is appended to resourceUrl with no separator added, so a resourceUrl ending in
            // "/res/" and a path "logo/7.png" give ".../res/logo/7.png".
            if (TextUtils.isEmpty(entity.getPath())) {
                Glide.with(context).load(R.drawable.exhibitor_placeholder).apply(RequestOptions.circleCropTransform()).into(image);
            } else {
                String url = resourceUrl + entity.getPath();
                Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(image);
            }

            // Runs after every field above is filled.
            this.applyColorStyle(abstractEntity);

        }
    }
}
