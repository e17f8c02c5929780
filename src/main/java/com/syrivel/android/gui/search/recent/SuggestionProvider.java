/*
 * Registers a recent-search suggestions provider whose authority comes from a string resource,
 * with a fixed fallback if that lookup throws, and passes it with the query mode to
 * setupSuggestions before the base onCreate.
 */
package com.syrivel.android.gui.search.recent;

import android.content.SearchRecentSuggestionsProvider;

import com.syrivel.android.R;

public class SuggestionProvider extends SearchRecentSuggestionsProvider {
	public static String AUTHORITIES;
    public static int MODE = DATABASE_MODE_QUERIES;
    
    @Override
    public boolean onCreate() {
    	// AUTHORITIES is static, so only the first onCreate in the process resolves it, and later
    	// instances reuse that value.
    	if (AUTHORITIES == null) {
    		try {
    			AUTHORITIES = getContext().getString(R.string.show_search_authorities);
    		} catch (Exception e) {
    			AUTHORITIES = "com.syrivel";
    		}
    	}
        setupSuggestions(AUTHORITIES, MODE);
        return super.onCreate();
    }
}
