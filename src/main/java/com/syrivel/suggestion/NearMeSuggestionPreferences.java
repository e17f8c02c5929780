/*
 * Reads the array of nearby geozone foreign ids stored under the SUGGESTION_GEOZONE_IDS key
 * through SherpaPreferences.
 */
package com.syrivel.suggestion;

import android.content.Context;

import com.syrivel.android.core.settings.SherpaPreferences;

public class NearMeSuggestionPreferences {

    public static String[] readNearestGeoZoneForeignIds(Context context) {
        return SherpaPreferences.open(context).getStringArray(NearMePreferencesConstants.SUGGESTION_GEOZONE_IDS);
    }
}
