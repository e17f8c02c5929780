/*
 * Spinner adapter over a fixed array of MenuItemStyle. The collapsed view is the same inflated
 * layout for every position and gets no style. Drop-down rows use a second layout and each gets
 * its item's style applied.
 */
package com.syrivel.android.uicomponents.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrivel.android.uicomponents.menu.MenuItemStyle;

/**
 * A very simple adapter for contextual menu.
 *
 */
class ContextualMenuAdapter extends BaseAdapter
{
    private final MenuItemStyle[] data;
	private final LayoutInflater inflater;
    private final int itemLayoutResId;
	private final int dropDownLayoutResId;

    public ContextualMenuAdapter(Context context, int itemLayoutResId, int dropDownLayoutResId, MenuItemStyle[] data) {
	    this.dropDownLayoutResId = dropDownLayoutResId;
	    this.itemLayoutResId = itemLayoutResId;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

	@Override
    public int getCount() {
        return data.length;
    }

	@Override
    public Object getItem(int position) {
        return data[position];
    }

	@Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the array is unchanged.
        return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    // A recycled view is returned untouched and the position is ignored, so the collapsed view
	    // never depends on the selected item.
	    if (convertView == null) {
			return inflater.inflate(itemLayoutResId, null,false);
		} else {
			return convertView;
		}
	}

	@Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
			// The style is applied to new and recycled rows alike, so a reused row gets its new
			// item's look.
			convertView = inflater.inflate(dropDownLayoutResId, null);
		}

	    MenuItemStyle style = (MenuItemStyle) getItem(position);
	    style.applyTo(convertView);

	    return convertView;
    }
}
