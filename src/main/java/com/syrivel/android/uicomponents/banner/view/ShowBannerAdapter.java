/*
 * Feeds a flipper one view per banner builder; each builder inflates or recycles its own view, so
 * the adapter holds no view logic of its own.
 */
package com.syrivel.android.uicomponents.banner.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrivel.android.uicomponents.banner.builder.BannerViewBuilder;

import java.util.List;

public class ShowBannerAdapter extends BaseAdapter {

    private final List<BannerViewBuilder> builderList;
    private final LayoutInflater inflater;

    private ShowBannerAdapter(final Context context, final List<BannerViewBuilder> builderList) {
        this.builderList = builderList;
        this.inflater = LayoutInflater.from(context);
    }

    //################### METHODS ######################

    static ShowBannerAdapter newBannerAdapter(final Context context, final List<BannerViewBuilder> builderList) {
        return new ShowBannerAdapter(context, builderList);
    }

    @Override
    public int getCount() {
        return builderList.size();
    }

    @Override
    public Object getItem(int i) {
        return builderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id because banners carry no stable identifiers.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view is passed to the builder, which decides whether it can be reused.
        return builderList.get(i).createView(inflater, view, viewGroup);
    }
}
