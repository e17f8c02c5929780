/*
 * Scrollable vertical container for composed views: children given to add go into an inner
 * vertical LinearLayout, which is the scroll view's single direct child, so any number of views
 * can be stacked and scrolled. Scroll bars are hidden and the view takes the remaining weight of
 * its parent.
 */
package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrivel.android.R;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.plist.XMLNode;

public class ScrollView extends android.widget.ScrollView implements IViewGroup<View> {

	
	/**
	 * Holds every view passed to add; created once in the constructor.
	 */
	private LinearLayout content;
	
	public ScrollView(Context context, XMLNode node) {
		super(context);
		putThisInLayoutXML();
		content = buildContent(context);
		
		
		addView(content);
	}
	
	private LinearLayout buildContent(Context context) {
		LinearLayout c = new LinearLayout(context);
		c.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		c.setOrientation(LinearLayout.VERTICAL);
		// Applied to the scroll view itself, not to the inner layout c.
		setBackgroundColor(context.getResources().getColor(R.color.monocolor_bg));
		return c;
	}

	private void putThisInLayoutXML() {
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
	}

	@Override
	public void apply(IViewBehavior<View> vb, XMLNode node) {
		vb.apply(this, node);
	}

	@Override
	public void addTo(IViewGroup<View> viewGroup) {
		viewGroup.add(this);
	}

	@Override
	public void add(View view) {
		// Goes into the inner layout rather than addView on this, which accepts only one child.
		content.addView(view);
	}

	@Override
	public void onCompositionComplete() {
		
	}

	@Override
	public void register(ViewGroup v) {
		
	}

}
