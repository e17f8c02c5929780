package com.syrivel.android.map.renderer.providers;

import android.content.Context;
import android.support.v4.os.ConfigurationCompat;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;

public class UnitTypeProvider {

    private static final float FEET_PER_METER = 3.28084f;

    /**
     * A stored value takes precedence over the locale default.
     */
    private static final String PREF_UNIT_TYPE = "IsMetricUnitType";

    public static boolean unitTypeIsMetric(Context context) {
        SharedPreferencesWrapper preferencesWrapper = new SharedPreferencesWrapper(context);
        if (preferencesWrapper.contains(PREF_UNIT_TYPE)) {
            return preferencesWrapper.readBoolean(PREF_UNIT_TYPE);
        } else {
            return isMetric(context);
        }
    }

    public static void setUserUnitType(Context context, boolean isMetric) {
        SharedPreferencesWrapper preferencesWrapper = new SharedPreferencesWrapper(context);
        preferencesWrapper.writeBoolean(PREF_UNIT_TYPE, isMetric);
    }

    /**
     * Return a distance in the user preferred units
     * @param context Application context (required to read user preference in shared prefs)
     * @param distance The distance measured in meters
     * @return The converted distance as a user readable string with its units
     */
    public static String getDistanceInUserUnitsAsString(Context context, int distance){
        String unit = unitTypeIsMetric(context) ? context.getString(R.string.map_distance_m) : context.getString(R.string.map_distance_ft);
        return context.getString(R.string.map_distance_and_units,
                getDistanceInUserUnits(context, distance),
                unit);
    }

    /**
     * Uses the first configured locale. Only US, LR and MM count as non-metric; every other
     * country code, including an empty one, counts as metric.
     */
    private static boolean isMetric(Context context) {
        String country = ConfigurationCompat.getLocales(context.getResources().getConfiguration())
                .get(0).getCountry().toUpperCase();
        switch(country) {
            case "US":
            case "LR":
            case "MM":
                return false;
            default:
                //todo: put all countries that uses non-metric units
                //UK for example
            return true;
        }
    }

    /**
     * Converts distance in user preferred units from meters
     * @param context Application context (required to read user preference in shared prefs)
     * @param distance The distance measured in meters
     * @return The converted distance as an integer
     */
    private static int getDistanceInUserUnits(Context context, int distance){
        if (!unitTypeIsMetric(context)){
            // The cast truncates toward zero: 10 m × 3.28084 = 32.8084, which becomes 32 ft.
            distance = (int)(distance * FEET_PER_METER);
        }
        return distance;
    }

}
