/*
 * Row strategy for image-only rows: when the icon loads, the title is hidden, and the icon and its
 * parent are stretched to full width with no padding.
 */
package com.syrivel.infrastructure.android.view.list.strategy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrivel.infrastructure.plist.XMLNode;

class ImageTypeStrategy extends BaseTypeStrategy implements ITypeViewStrategy {

	public ImageTypeStrategy(Context context) {
		super(context);
	}

	@Override
	public void populateView(ImageView iconView, TextView titleText, XMLNode node) {
		String iconPath = resolveIconPath(node);
		// If no bitmap loads, nothing changes, so the title and the default layout stay visible.
		if(buildIcon(iconView, iconPath)){
			titleText.setVisibility(View.GONE);
			View iconViewParent = (View)iconView.getParent();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			iconViewParent.setLayoutParams(params);
			iconViewParent.setPadding(0, 0, 0, 0);
			iconView.setLayoutParams(params);
			iconView.setPadding(0, 0, 0, 0);
			// FIT_CENTER with adjustViewBounds lets the icon's height follow the image's aspect
			// ratio within the full width.
			iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iconView.setAdjustViewBounds(true);
		}
	}
	

}
