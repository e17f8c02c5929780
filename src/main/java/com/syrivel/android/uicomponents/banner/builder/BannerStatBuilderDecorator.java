/*
 * Wraps another BannerViewBuilder so that each view creation first sends a VIEW_BANNER statistic
 * with the banner's promo ID for the current page, then builds through the wrapped builder
 * unchanged.
 */
package com.syrivel.android.uicomponents.banner.builder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrivel.android.uicomponents.banner.model.ShowPromoBanner;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.infrastructure.android.service.data.EventStatType;

class BannerStatBuilderDecorator implements BannerViewBuilder {

    private BannerViewBuilder decoratedBuilder;
    private ShowPromoBanner banner;

    BannerStatBuilderDecorator(BannerViewBuilder decoratedBuilder, ShowPromoBanner banner) {
        this.decoratedBuilder = decoratedBuilder;
        this.banner = banner;
    }

    @Override
    public View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {

        // Sent on every createView call, including when a recycled view is rebound, so one banner
        // can be counted more than once.
        StatisticSender.sendFromCurrentPage(inflater.getContext(), EventStatType.VIEW_BANNER, banner.getPromoID());

        return decoratedBuilder.createView(inflater, convertView, parent);
    }
}
