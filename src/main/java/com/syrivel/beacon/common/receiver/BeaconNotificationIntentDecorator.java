/*
 * Stores a notification ID in an intent extra when the tap intent is built, and reads it back when
 * the receiver gets the broadcast.
 */
package com.syrivel.beacon.common.receiver;

import android.content.Intent;

public class BeaconNotificationIntentDecorator {

	public static final String NOTIFICATION_INTENT_KEY = "ACTION";
	
	private Intent intent;

	public static BeaconNotificationIntentDecorator fromIntent(final Intent intent) {
		return new BeaconNotificationIntentDecorator(intent);
	}
	
	public static Intent decorate(final Intent intent, final int notificationID) {
		intent.putExtra(NOTIFICATION_INTENT_KEY, notificationID);
		return intent;
	}
	
	private BeaconNotificationIntentDecorator(final Intent intent) {
		this.intent = intent;
	}

	public int getNotificationID() {
		// Returns -1 when the extra is absent.
		return this.intent.getIntExtra(NOTIFICATION_INTENT_KEY, -1);
	}
}
