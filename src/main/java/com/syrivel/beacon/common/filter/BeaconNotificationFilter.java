/*
 * Predicate that decides whether a beacon notification passes; NotificationFilterCollection joins
 * several with AND.
 */
package com.syrivel.beacon.common.filter;

import com.syrivel.beacon.common.beacon.BeaconNotification;

public interface BeaconNotificationFilter {
    boolean accept(BeaconNotification notification);
}
