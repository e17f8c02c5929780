/*
 * Builds a banner view by inflating the banner_show layout once and keeping its ImageView in a
 * holder stored as the view's tag. On every call, including for a recycled view, it asks the
 * injected ImageLoader to load the stored image path into that ImageView, so reused rows are
 * refilled rather than inflated again.
 */
package com.syrivel.android.uicomponents.banner.builder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.banner.loader.ImageLoader;

class BannerImageInflater implements BannerViewBuilder {

    private String imagePath;
    private ImageLoader imageLoader;

    BannerImageInflater(String imagePath, ImageLoader imageLoader) {
        this.imagePath = imagePath;
        this.imageLoader = imageLoader;
    }

    @Override
    public View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        ShowBannerHolder holder;

        if (convertView == null) {
            convertView = inflater.
                    inflate(R.layout.banner_show, parent, false);
            holder = newHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Reuse relies on the tag set when this builder first inflated the view; a view tagged
            // with anything else throws ClassCastException here.
            holder = (ShowBannerHolder) convertView.getTag();
        }
        imageLoader.loadImage(convertView.getContext(), imagePath, holder.imageView);

        return convertView;
    }

    private ShowBannerHolder newHolder(View convertView) {
        ShowBannerHolder holder = new ShowBannerHolder();
        holder.imageView = (ImageView) convertView.findViewById(R.id.banner_view);
        return holder;
    }

    private class ShowBannerHolder {
        public ImageView imageView;
    }
}
