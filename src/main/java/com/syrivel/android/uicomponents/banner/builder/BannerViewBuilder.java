package com.syrivel.android.uicomponents.banner.builder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Default interface implemented by all banner view builder.
 * Design Pattern : Builder
 */
public interface BannerViewBuilder {

    /**
     * This method is use to create the banner view.
     * @param inflater The Layout Inflater use to inflate the view.
     * @param convertView The View to reuse if not null.
     * @param parent A optional ViewGroup to be used ad parent. The value can be null.
     * @return Return the prepare view ready to be use.
     */
    View createView(LayoutInflater inflater, View convertView, ViewGroup parent);
}
