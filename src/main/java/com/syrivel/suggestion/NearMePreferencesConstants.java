/*
 * Preference key names shared by the near-me suggestion classes.
 */
package com.syrivel.suggestion;

public interface NearMePreferencesConstants {
    String SUGGESTION_GEOZONE_IDS = "SUGGESTION_CLOSE_GEOZONE_IDS";
    String SUGGESTION_RANGE = "SUGGESTION_RANGE";

}
