package com.syrivel.suggestion.request;

import android.content.Context;

import com.syrivel.android.core.settings.SherpaPreferences;

/**
 * Build suggestion request for any container supplying suggestions requests.
 */
public class SuggestionRequestRepositoryFactory {

    /**
     * Builds {@link SuggestionRequestRepository} instance according to repository source type. Only one source is
     * supported: the shared android preference.
     */
    public SuggestionRequestRepository newRepository(Context context) {
        // Each call opens the preferences and returns a new repository over them; shared
        // preferences are the only source.
        SherpaPreferences preferences = SherpaPreferences.open(context);
        return new AndroidPreferencesRepository(preferences);
    }
}
