/*
 * An AdapterViewFlipper that shows banners only while its host view group is visible. It starts
 * hidden and without an adapter; register binds it to a host ViewGroup and subscribes it to the
 * event bus. Visibility events for that host attach or refresh the adapter, show the view if there
 * is at least one banner, and flip only with two or more. A destroy event for the same host
 * unsubscribes it, so register must come before any events can reach it.
 */
package com.syrivel.android.uicomponents.banner.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.banner.builder.BannerViewBuilder;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalDestroyEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalVisibilityChangedEvent;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.plist.XMLNode;
import com.squareup.otto.Subscribe;

import java.util.List;

public class ShowBannerFlipperView extends AdapterViewFlipper implements IView<View> {

    private final ShowBannerAdapter adapter;
    private ViewGroup viewGroup;

    //################### CONSTRUCTOR ######################
    private ShowBannerFlipperView(final Context context, final ShowBannerAdapter adapter) {
        super(context, null);

        // It stays hidden until a visibility event reports at least one banner, so an empty banner
        // never takes up layout space.
        setVisibility(View.GONE);

        setFlipInterval(context.getResources().getInteger(R.integer.show_banner_flip_interval));

        this.adapter = adapter;
    }

    //################### METHODS ######################

    static ShowBannerFlipperView newBanner(final Context context, final List<BannerViewBuilder> builders) {
        ShowBannerAdapter adapter = ShowBannerAdapter.newBannerAdapter(context, builders);
        return new ShowBannerFlipperView(context, adapter);
    }

    @Override
    public int getCount() {
        // Reports the private adapter's count even before setAdapter has run, so callers can see
        // the banner total in advance.
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Click handling lives on each banner's own view through its builder, so a listener set on
        // the flipper itself is ignored and only a warning is printed.
        System.out.println("WARNING : ShowBannerView does not support onClickListener");
    }

    //################### HANDLERS ######################

    public void refreshAdapter() {
        // The adapter is attached lazily on the first visible event; later calls only notify it so
        // that views are rebuilt from the builder list.
        if (getAdapter() == null) {
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onLocalVisibilityChangedEvent(final OnLocalVisibilityChangedEvent event) {
        // Identity comparison ensures that only events for the view group passed to register
        // affect this flipper.
        if (event.getViewGroup() == this.viewGroup) {
            applyBannerFlipping(event.isVisibleToUser());
        }
    }

    public void applyBannerFlipping(final boolean isVisibleToUser) {
        if (isVisibleToUser) {
            refreshAdapter();
            int bannerCount = getAdapter().getCount();
            setVisibility(bannerCount > 0 ? View.VISIBLE : View.GONE);
            // A single banner is shown statically, which matches the guard in stopFlipping.
            if(bannerCount > 1) {
                startFlipping();
            }
        } else {
            stopFlipping();
        }
    }

    //################### IVIEW ######################

    @Override
    public void stopFlipping() {
        // Only stop when flipping can have been started (more than one banner)
        if (getAdapter() != null && getAdapter().getCount() > 1) {
            super.stopFlipping();
        }
    }

    @Override
    public void addTo(final IViewGroup<View> viewGroup) {
        viewGroup.add(this);
    }

    @Override
    public void apply(final IViewBehavior<View> behavior, final XMLNode xmlNode) {
        behavior.apply(this, xmlNode);
    }

    @Override
    public void register(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        // Must be called before visibility or destroy events can reach this view; the stored group
        // is the filter for both handlers.
        BaseEventBus.register(this);
    }

    @Subscribe
    public void onLocalDestroyEvent(final OnLocalDestroyEvent event) {
        if(event.getViewGroup() == viewGroup) {
            // Unsubscribing on destroy of the owning group stops the bus from keeping this view
            // reachable after its host is gone.
            BaseEventBus.unregister(this);
        }
    }
}
