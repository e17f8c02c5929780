/*
 * ArrayAdapter whose base getView binds each item to R.id.titleView in the given layout. The
 * item's style is then applied, and whatever view applyTo returns is the row shown.
 */
package com.syrivel.android.uicomponents.menu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.menu.MenuItemStyle;

public class SideBarAdapter extends ArrayAdapter<MenuItemStyle> {

	public SideBarAdapter(Context context, int resource, MenuItemStyle[] items) {
		super(context, resource, R.id.titleView, items);
	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		MenuItemStyle item = getItem(position);
		return item.applyTo(view);
	}
}
