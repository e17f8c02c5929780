/*
 * Click listener decorator that records a CLICK_BANNER statistic for one promo banner on the
 * current page and then hands the click to the wrapped listener.
 */
package com.syrivel.android.uicomponents.banner.view.listener;

import android.content.Context;
import android.view.View;

import com.syrivel.android.uicomponents.banner.model.ShowPromoBanner;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.infrastructure.android.service.data.EventStatType;

public class PromoBannerStatOnClickDecorator implements View.OnClickListener {

    private final View.OnClickListener decoratedListener;
    private final ShowPromoBanner banner;

    public static View.OnClickListener newPromoBannerStatOnClickDecorator(View.OnClickListener decoratedListener, ShowPromoBanner banner) {
        return new PromoBannerStatOnClickDecorator(decoratedListener, banner);
    }

    private PromoBannerStatOnClickDecorator(View.OnClickListener decoratedListener, ShowPromoBanner banner) {
        this.decoratedListener = decoratedListener;
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        // The statistic is sent first, so it is recorded even if the wrapped listener navigates
        // away or throws.
        sendStat(view.getContext());
        decoratedListener.onClick(view);
    }

    private void sendStat(final Context context) {
        StatisticSender.sendFromCurrentPage(context, EventStatType.CLICK_BANNER, banner.getPromoID());
    }
}
