package com.syrivel.atouch.infrastructure.android.notification;

import android.os.Parcelable;

/**
 * Defines basic data enclosed in a push notification. 
 *
 */
public interface PushNotificationIntentDecorator {

	/**
	 * Read access to the action, extras and message of a push.
	 */
	String getAction();
	
	String getStringExtra(String pStringExtra);
	
	Parcelable getPushMessage();
	
	String getMessage();
}
