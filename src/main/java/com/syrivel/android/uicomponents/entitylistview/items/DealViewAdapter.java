/*
 * Binds Deal entities to rows inflated from list_products, each row showing one exhibitor-name
 * text and one product image. The show's resource URL is resolved once, in the constructor. When a
 * row is populated, that URL is joined to the deal's imagePath and Glide loads the result. Rows
 * whose deal has no image path hide the image view instead. Row colors come first from the base
 * styling and then from the entity's subtitle text color, which is applied to the exhibitor name.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrivel.android.R;
import com.syrivel.android.core.service.ShowService;
import com.syrivel.infrastructure.plist.XMLNode;

/**
 * Adapter containing the methods required for inflating the correct layout.
 */
public class DealViewAdapter extends AbstractRecyclerViewAdapter {
    private static final String SUGGESTED_DEAL_LAYOUT = "suggestedDealLayout";
    private final String resourceUrl;

    public DealViewAdapter(Context context, XMLNode node) {
        super(context, node, SUGGESTED_DEAL_LAYOUT);
        // Resolved once for each adapter and reused for every row, instead of being resolved again
        // on each bind.
        this.resourceUrl = ShowService.resolveShowParameters(context).getResourceUrl();
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflateItemLayout(getLayoutId());
        return new ViewHolder(v);
    }

    @Override
    public Class getEntityClass() {
        return Deal.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_products;
    }

    private class ViewHolder extends AbstractViewHolder {
        private TextView exhibitorName;
        private ImageView productImage;

        public ViewHolder(View v) {
            super(v);
            exhibitorName = (TextView) v.findViewById(R.id.db_exhibitor);
            productImage = (ImageView) v.findViewById(R.id.db_path);
        }

        @Override
        public void populate(AbstractEntity entity) {
            super.populate(entity);
            // Styling runs before the text is set, and setting the text does not reset the color
            // chosen here.
            applyColorStyle(entity);
            Deal deal = (Deal) entity;
            exhibitorName.setText(deal.exhibitorName);

            // Recycled holders can still show the previous row's state, so each branch sets the
            // visibility explicitly. The load path is resourceUrl plus imagePath: for example,
            // "R/" and "files/a.png" give "R/files/a.png".
            if (TextUtils.isEmpty(deal.imagePath)) {
                productImage.setVisibility(View.GONE);
            } else {
                String imagePath = resourceUrl + deal.imagePath;
                Glide.with(context)
                    .load(imagePath)
                    .into(productImage);
                    productImage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void applyColorStyle(AbstractEntity entity) {
            super.applyColorStyle(entity);
            String colorSettings = entity.getSubtitleTextColor();
            if (!TextUtils.isEmpty(colorSettings)) {
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException for anything it cannot parse, so the subtitle color
                // must be a valid color string.
                int color = Color.parseColor(colorSettings);
                exhibitorName.setTextColor(color);
            }
        }
    }
}
