/*
 * Rejects notifications whose ID is already in the viewed list stored by UserBeaconPreference.
 */
package com.syrivel.beacon.common.filter;

import android.content.Context;

import com.syrivel.beacon.common.UserBeaconPreference;
import com.syrivel.beacon.common.beacon.BeaconNotification;

class AlreadyShowNotificationFilter implements BeaconNotificationFilter {
    private final String[] alreadyShownIDs;

    AlreadyShowNotificationFilter(Context context) {
        // The list is read once, so IDs marked as viewed after this filter is built are not seen
        // by it.
        alreadyShownIDs = UserBeaconPreference.pullAllViewedNotificationIDs(context);
    }

    @Override
    public boolean accept(BeaconNotification notification) {
        return !UserBeaconPreference.isNotificationAlreadyViewed(alreadyShownIDs, notification);
    }
}
