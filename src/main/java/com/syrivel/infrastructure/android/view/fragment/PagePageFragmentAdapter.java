/*
 * Pager adapter that serves PageContentFragments from its own list, with FragmentStatePagerAdapter
 * creating them and saving their state as the user pages. As a PageFragmentContainer it appends
 * attached fragments, capped at SIZE_LIMIT per call, and clears them on detachAll, notifying the
 * pager each time. fragmentIndexByID maps a fragment id to a pager position.
 */
package com.syrivel.infrastructure.android.view.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.Toast;

import com.syrivel.android.R;

import java.util.ArrayList;
import java.util.List;

public class PagePageFragmentAdapter extends FragmentStatePagerAdapter implements PageFragmentContainer {

    private static final int INVALID_FRAGMENT_INDEX = -1;
    public static final int SIZE_LIMIT = 4;
    private final List<PageContentFragment> fragments = new ArrayList<>();
    private final Context context;

    public PagePageFragmentAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return fragments.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    /**
     * Linear search that stops at the first match; an unknown id yields 0, never -1. With ids [a,
     * b], "b" gives 1 and "c" gives 0.
     */
    public int fragmentIndexByID(String fragmentID) {
        int fragmentIndex = INVALID_FRAGMENT_INDEX;
        int index = 0;

        while (index < fragments.size() && fragmentIndex < 0) {
            if (fragments.get(index).getFragmentID().equals(fragmentID)) {
                fragmentIndex = index;
            } else {
                fragmentIndex = INVALID_FRAGMENT_INDEX;
            }
            index++;
        }
        return fragmentIndex != INVALID_FRAGMENT_INDEX ? fragmentIndex : 0;
    }

    public PageContentFragment getItemAsPageContentFragment(int position) {
        if (fragments != null && position >= 0 && position < fragments.size()) {
            return fragments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void attachAll(List<PageContentFragment> tabFragments) {

        // The cap applies to each call: 6 fragments show the warning and keep the first 4. Because
        // fragments are appended, two calls of 3 each leave 6 in the list.
        if (tabFragments.size() > SIZE_LIMIT) {
            Toast.makeText(context, context.getString(R.string.maximum_tabs_warning, SIZE_LIMIT), Toast.LENGTH_LONG).show();
            tabFragments = tabFragments.subList(0, SIZE_LIMIT);
        }

        this.fragments.addAll(tabFragments);
        this.notifyDataSetChanged();
    }

    public void detachAll() {
        this.fragments.clear();
        this.notifyDataSetChanged();
    }

    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list gets POSITION_NONE, so after detachAll the pager drops
        // its page; a listed fragment reports its current index.
        final int position = fragments.indexOf(object);
        return position == -1 ? POSITION_NONE : position;
    }
}
