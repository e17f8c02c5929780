/*
 * Marks the beacon notification as viewed in the user's preferences, then hands it to a freshly
 * built listener chain to be shown.
 */
package com.syrivel.beacon.common.notification;

import android.content.Context;

import com.syrivel.beacon.common.UserBeaconPreference;
import com.syrivel.beacon.common.beacon.BeaconNotification;

public class NotificationDisplayUtils {
	
	public static void showNotification(final BeaconNotification notification, final Context context) {		
		// The notification is marked as viewed before display starts, so it stays marked even if
		// the listener call fails.
		UserBeaconPreference.setBeaconNotificationAsViewed(context, notification);
		NotificationListenerFactory.newListener().onNotificationReadyToBeDisplayed(context, notification);
	}

}
