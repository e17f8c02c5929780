/*
 * A list row for one search target, built from an XML node with an icon, label, count query and
 * target page. After the search text is injected, onInjectionDone runs the count query and shows
 * the label with its hit count. Selecting the row broadcasts a navigation to the target page
 * filtered by the same search text.
 */
package com.syrivel.infrastructure.android.view.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.appdriver.injection.IntentExtrasReceiver;
import com.syrivel.infrastructure.android.appdriver.injection.annotations.InjectIntentExtraString;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.io.BitmapCache;
import com.syrivel.infrastructure.plist.XMLNode;

/**
 * Search item in listview.
 */
public class SearchViewItem extends LinearLayout implements IView<View>, IntentExtrasReceiver {

	private String targetRef;
	private String label;
	private String query;

	/**
	 * Filled from the "query" intent extra by injection. It is only read in onInjectionDone and
	 * onSearchSelected.
	 */
	@InjectIntentExtraString("query")
	private String searchQuery;

	public SearchViewItem(Context context, XMLNode node) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.searchresultview_item, this);
		// The row takes its drawable state, such as pressed, from its children.
		this.addStatesFromChildren();

		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		// Assumes the application context is an ATouchApplication, because the cast fails
		// otherwise.
		BitmapCache bitmapCache = ((ATouchApplication) context.getApplicationContext()).bitmapCache;
		String icon = node.getAttribute("icon");

		ImageView iconView = (ImageView) this.findViewById(R.id.listview_item_icon);
		iconView.setImageBitmap(bitmapCache.loadBitmap(context, icon));

		this.label = node.getAttribute("label");
		// The SQL used for the hit count comes from the node's "count" attribute.
		this.query = node.getAttribute("count");

		this.targetRef = node.getAttribute("targetRef");

		this.setBackgroundResource(R.drawable.action_bar_item);
	}

	@Override
	public void onInjectionDone() {
		Context context = this.getContext();

		// The search text is wrapped in % wildcards, so it matches anywhere, as in a LIKE pattern.
		long count = SQLiteQueryFactory.buildShowDataQuery(context, this.query)
				.addStringParam(":search", "%" + this.searchQuery + "%").execForLong();
		String text = this.label;
		// When there are no hits, the label is shown without a number.
		if (count > 0) {
			text = context.getString(R.string.search_item_label, this.label, count);
		}

		TextView textView = (TextView) this.findViewById(R.id.listview_item_title);
		textView.setText(text);
	}

	@Override
	public void addTo(IViewGroup<View> parent) {
		parent.add(this);
	}

	/**
	 * Broadcasts a navigation intent to the target page, flagged sticky and carrying the search filter.
	 */
	public void onSearchSelected() {
		Context context = this.getContext();
		Intent intent = NavigationIntentFactory.buildGoToPageIntent(context, this.targetRef);
		intent.putExtra("targetParameterName", "search");
		intent.putExtra("targetParameterValue", "%" + this.searchQuery + "%");
		intent.putExtra("com.syrivel.intent.STICKY", true);
		context.sendBroadcast(intent);
	}

	/**
	 * The row ignores behaviours and registration.
	 */
	@Override
	public void apply(final IViewBehavior<View> behavior, XMLNode params) {
		// do nothing
	}

	@Override
	public void register(ViewGroup parent) {
		// do nothing
	}

}
