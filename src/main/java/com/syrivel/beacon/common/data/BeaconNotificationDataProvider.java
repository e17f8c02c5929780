/*
 * Looks up a notification by ID, and returns nothing, so any result must come back through the
 * strategy.
 */
package com.syrivel.beacon.common.data;

import android.content.Context;

public interface BeaconNotificationDataProvider {
    void retrieveNotification(int notificationId, NotificationFinderStrategy notificationFinderStrategy, Context context);
}
