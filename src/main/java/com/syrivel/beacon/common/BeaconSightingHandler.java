/*
 * Each sighting builds one combined filter, reads all notifications of the beacon from the show
 * database, and shows each notification the filter accepts, in the order the query returns them.
 */
package com.syrivel.beacon.common;

import android.content.Context;

import com.syrivel.beacon.common.beacon.BeaconNotification;
import com.syrivel.beacon.common.data.DatabaseBeaconNotificationDataProvider;
import com.syrivel.beacon.common.filter.BeaconNotificationFilter;
import com.syrivel.beacon.common.filter.NotificationFilterFactory;
import com.syrivel.beacon.common.notification.NotificationDisplayUtils;

import java.util.Date;

/**
 * Receives a beacon sighting (entering or leaving its range) and shows the beacon's notifications that pass the
 * filters: beacon notifications activated, same direction, now within their dates, not already shown (unless
 * notifications are repeatable).
 */
public class BeaconSightingHandler {

    public static void onBeaconSighted(Context context, int beaconId, String direction) {
        BeaconNotificationFilter filter = newFilter(context, direction);
        // A new data provider is made for every sighting, and the notifications are read again
        // each time.
        for (BeaconNotification notification : new DatabaseBeaconNotificationDataProvider().findNotificationsOfBeacon(beaconId, context)) {
            if (filter.accept(notification)) {
                NotificationDisplayUtils.showNotification(notification, context);
            }
        }
    }

    private static BeaconNotificationFilter newFilter(Context context, String direction) {
        // Only DIRECTION_EXIT selects the exit filter. Any other value, including null, is treated
        // as entering, and calling equals on the constant keeps null from throwing.
        BeaconNotificationFilter directionFilter = BeaconNotification.DIRECTION_EXIT.equals(direction)
                ? NotificationFilterFactory.newExitDirectionFilter()
                : NotificationFilterFactory.newEnterDirectionFilter();
        BeaconNotificationFilter activatedFilter = NotificationFilterFactory.newNotificationActivatedFilter(context);
        // The current time is taken once, so every notification of this sighting is checked
        // against the same moment.
        BeaconNotificationFilter dateFilter = NotificationFilterFactory.newBetweenDateFilter(new Date());
        // When notifications are repeatable the already-shown filter is left out, so one
        // notification can be shown again on later sightings.
        if (UserBeaconPreference.isNotificationRepeatable(context)) {
            return NotificationFilterFactory.asList(activatedFilter, directionFilter, dateFilter);
        }
        return NotificationFilterFactory.asList(activatedFilter, directionFilter, dateFilter,
                NotificationFilterFactory.newAlreadyShownFilter(context));
    }
}
