/*
 * Joins several filters with AND, stopping at the first one that rejects.
 */
package com.syrivel.beacon.common.filter;

import com.syrivel.beacon.common.beacon.BeaconNotification;

class NotificationFilterCollection implements BeaconNotificationFilter {
    private BeaconNotificationFilter[] filters;

    NotificationFilterCollection(BeaconNotificationFilter[] filters) {
        this.filters = filters;
    }

    @Override
    public boolean accept(BeaconNotification notification) {
        // Checks run in array order and stop early, so later filters run only for notifications
        // the earlier ones accepted.
        for (BeaconNotificationFilter filter : filters) {
            if (!filter.accept(notification)) {
                return false;
            }
        }
        // Also reached for an empty array, which accepts everything.
        return true;
    }
}
