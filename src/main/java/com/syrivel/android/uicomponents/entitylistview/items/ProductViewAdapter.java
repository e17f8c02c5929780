/*
 * Binds product rows that show the exhibitor name and a product image loaded by Glide from the
 * resource base URL plus the product's imagePath. The constructor resolves the base URL once and
 * passes a suggested-product layout key to the base adapter. The holder overrides colour styling
 * so the exhibitor name takes the entity's subtitle colour.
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
import com.bumptech.glide.request.RequestOptions;
import com.syrivel.android.R;
import com.syrivel.android.core.service.ShowService;
import com.syrivel.android.core.settings.ShowParameters;
import com.syrivel.infrastructure.plist.XMLNode;

public class ProductViewAdapter extends AbstractRecyclerViewAdapter {

    private final String resourceUrl;
    /**
     * Key passed to the base adapter constructor.
     */
    private static final String SUGGESTED_PRODUCT_LAYOUT = "suggestedProductLayout";

    public ProductViewAdapter(Context context, XMLNode plist) {
        super(context, plist, SUGGESTED_PRODUCT_LAYOUT);

        final ShowParameters showParameters = ShowService.resolveShowParameters(context);
        resourceUrl = showParameters.getResourceUrl();
    }

    private class ViewHolder extends AbstractViewHolder {

        private TextView exhibitorName;
        private ImageView productImage;

        public ViewHolder(View itemView) {
            super(itemView);
            exhibitorName = (TextView) itemView.findViewById(R.id.db_exhibitor);
            productImage = (ImageView) itemView.findViewById(R.id.db_path);
        }

        @Override
        public void populate(AbstractEntity entity) {
            super.populate(entity);
            // Styling runs before the exhibitor text is set; the override sets only the text
            // colour, so the order is harmless.
            applyColorStyle( entity);
            Product product = (Product) entity;
            exhibitorName.setText(product.exhibitorName);
            if (TextUtils.isEmpty(product.imagePath)) {
                // With no image path the placeholder is loaded as is. There is no circle crop
                // here, unlike the leaderboard adapters.
                Glide.with(context).load(R.drawable.product_placeholder).into(productImage);
            } else {
                // Example: base "B/" and imagePath "d/x.png" give "B/d/x.png".
                String url = resourceUrl + product.imagePath;
                RequestOptions opts = new RequestOptions()
                        .placeholder(R.drawable.product_placeholder)
                        .error(R.drawable.product_placeholder);
                Glide.with(context).load(url).apply(opts).into(productImage);
            }
        }

        // set color for subtitle
        @Override
        protected void applyColorStyle( AbstractEntity entity) {
            super.applyColorStyle(entity);
            String subtitleTextColor = entity.getSubtitleTextColor();
            if (!TextUtils.isEmpty(subtitleTextColor)) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
                int color = Color.parseColor(subtitleTextColor);
                exhibitorName.setTextColor(color);
            }
        }
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflateItemLayout(getLayoutId());
        return new ViewHolder(v);
    }

    @Override
    public Class getEntityClass() {
        return Product.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_products;
    }

}
