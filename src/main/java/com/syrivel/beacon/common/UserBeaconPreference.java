/*
 * Keeps in SherpaPreferences the IDs of beacon notifications already shown, stored as a string
 * array under BEACON_SHOWN. It also keeps a repeatable flag that reads as false when unset.
 * Callers append an ID after a notification is shown and check membership before showing one.
 */
package com.syrivel.beacon.common;

import android.content.Context;

import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.beacon.common.beacon.BeaconNotification;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

public class UserBeaconPreference {

    public static final String BEACON_SHOWN = "BEACON_SHOWN";
    public static final String BEACON_NOTIFICATION_REPEATABLE = "BEACON_NOTIFICATION_REPEATABLE";

    public static void setBeaconNotificationAsViewed(Context context, BeaconNotification beacon) {
        SherpaPreferences sherpaPreferences = SherpaPreferences.open(context);
        String[] beaconViewed = getAllBeaconViewed(sherpaPreferences);
        // Appends by copying into an array one slot longer and writing the new ID into the last
        // slot, for example ["3","7"] plus ID 9 gives ["3","7","9"].
        String[] newBeaconViewed = Arrays.copyOf(beaconViewed, beaconViewed.length + 1);
        newBeaconViewed[newBeaconViewed.length - 1] = String.valueOf(beacon.getId());

        sherpaPreferences.storeStringArray(BEACON_SHOWN, newBeaconViewed);
    }

    public static boolean isNotificationRepeatable(Context context) {
        SherpaPreferences sherpaPreferences = SherpaPreferences.open(context);
        // Unset counts as not repeatable.
        return sherpaPreferences.getBoolean(BEACON_NOTIFICATION_REPEATABLE, false);
    }

    public static boolean isNotificationAlreadyViewed(Context context, BeaconNotification notification) {
        return isNotificationAlreadyViewed(pullAllViewedNotificationIDs(context), notification);
    }

    /**
     * Takes an already loaded array, so a caller that checks many notifications reads storage only
     * once, as AlreadyShowNotificationFilter does.
     */
    public static boolean isNotificationAlreadyViewed(String[] beaconViewed, BeaconNotification notification) {
        // IDs are compared as decimal strings, and commons-lang returns false for a null array.
        return ArrayUtils.contains(beaconViewed, String.valueOf(notification.getId()));
    }

    public static String[] pullAllViewedNotificationIDs(Context context) {
        SherpaPreferences preferences = SherpaPreferences.open(context);
        return getAllBeaconViewed(preferences);
    }

    private static String[] getAllBeaconViewed(SherpaPreferences sherpaPreferences) {
        return sherpaPreferences.getStringArray(BEACON_SHOWN);
    }
}
