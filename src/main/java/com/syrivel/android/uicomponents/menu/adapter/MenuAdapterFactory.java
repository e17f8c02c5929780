/*
 * Builds the two menu adapters from a list of styles, turning it into an array sized from the
 * list. The contextual adapter shows the action-bar icon layout when collapsed and sidebar item
 * rows in its drop-down. The sidebar adapter uses the sidebar item layout only.
 */
package com.syrivel.android.uicomponents.menu.adapter;

import android.content.Context;
import android.widget.SpinnerAdapter;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.menu.MenuItemStyle;

import java.util.List;

public class MenuAdapterFactory {

	public static SpinnerAdapter newContextualMenuAdapter(Context context, List<MenuItemStyle> styles) {
		return new ContextualMenuAdapter(context, R.layout.menu_contextual_actionbar_icon,
				R.layout.menu_sidebar_item, styles.toArray(new MenuItemStyle[styles.size()]));
	}

	public static SideBarAdapter newSideBarMenuAdapter(Context context, List<MenuItemStyle> styles) {
		return new SideBarAdapter(context, R.layout.menu_sidebar_item, styles.toArray(new MenuItemStyle[styles.size()]));
	}
}
