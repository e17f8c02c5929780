/*
 * Wraps another BannerViewBuilder: it lets that builder create or rebind the view first, then sets
 * the stored click listener on the returned root view.
 */
package com.syrivel.android.uicomponents.banner.builder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class SetOnClickDecorator implements BannerViewBuilder {

    private BannerViewBuilder decoratedBuilder;
    private View.OnClickListener listener;

    SetOnClickDecorator(BannerViewBuilder decoratedBuilder, View.OnClickListener listener) {
        this.decoratedBuilder = decoratedBuilder;
        this.listener = listener;
    }

    @Override
    public View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        View banner = decoratedBuilder.createView(inflater, convertView, parent);
        // Setting it after delegation also replaces any listener left on a recycled view.
        banner.setOnClickListener(listener);
        return banner;
    }
}
