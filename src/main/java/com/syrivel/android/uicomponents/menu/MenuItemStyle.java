/*
 * Transforms a view and returns the view to use; NULL returns its argument unchanged.
 */
package com.syrivel.android.uicomponents.menu;

import android.view.View;

public interface MenuItemStyle {

	View applyTo(View view);

	public static final MenuItemStyle NULL = new MenuItemStyle() {

		public View applyTo(View view) {
			return view;
		}

	};

}
