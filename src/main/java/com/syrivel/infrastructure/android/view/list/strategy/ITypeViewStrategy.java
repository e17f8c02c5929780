/*
 * Contract for filling a row's icon and title from its XML node; NULL does nothing and serves as a
 * default.
 */
package com.syrivel.infrastructure.android.view.list.strategy;

import android.widget.ImageView;
import android.widget.TextView;

import com.syrivel.infrastructure.plist.XMLNode;

public interface ITypeViewStrategy {
	public static final ITypeViewStrategy NULL = new ITypeViewStrategy() {

		@Override
		public void populateView(ImageView iconView, TextView titleText, XMLNode node) {
		}
	};

	public void populateView(ImageView iconView, TextView titleText, XMLNode node);
}
