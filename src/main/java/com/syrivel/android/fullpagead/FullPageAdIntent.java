/*
 * Gives the full-page ad logic read access to a decorated intent's original action and extras.
 * Each getter reads the original intent on every call, and nothing is cached.
 */
package com.syrivel.android.fullpagead;

import android.text.TextUtils;

import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

public class FullPageAdIntent {

	private final DecoratedIntent decoratedIntent;

	FullPageAdIntent(DecoratedIntent decoratedIntent) {
		this.decoratedIntent = decoratedIntent;
	}

	public String getTargetParameterValue() {
		return getString("targetParameterValue");
	}

	public String getPageId() {
		String pageKey = getString("PAGE_KEY");
		// Page ids are lower-cased for comparison, so 'ExhibitorDetail' becomes 'exhibitordetail'.
		// Null or empty values are returned unchanged.
		return !TextUtils.isEmpty(pageKey) ? pageKey.toLowerCase() : pageKey;
	}

	public String getString(String name) {
		return getExtras().getString(name);
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		return getExtras().getBoolean(name, defaultValue);
	}

	private IBundle getExtras() {
		return decoratedIntent.getOriginalIntent().getExtras();
	}

	public boolean isActionNotIn(String... actions) {
		return !isActionIn(actions);
	}

	public boolean isActionIn(String... actions) {
		String originalAction = decoratedIntent.getOriginalIntent().getAction();
		// If no actions are passed, the loop never runs and the method returns false, so
		// isActionNotIn returns true.
		for (String action : actions) {
			if (originalAction.equals(action)) {
				return true;
			}
		}

		return false;
	}

}
