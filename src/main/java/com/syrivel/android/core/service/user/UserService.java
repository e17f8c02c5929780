/*
 * Wipes the stored recent-search suggestions, reaching them through the suggestion provider's
 * authority and mode constants.
 */
package com.syrivel.android.core.service.user;

import android.content.Context;
import android.provider.SearchRecentSuggestions;

import com.syrivel.android.gui.search.recent.SuggestionProvider;

public class UserService {

	public static void clearSearchHistory(Context context) {
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(context, SuggestionProvider.AUTHORITIES, SuggestionProvider.MODE);
		suggestions.clearHistory();
	}
}
