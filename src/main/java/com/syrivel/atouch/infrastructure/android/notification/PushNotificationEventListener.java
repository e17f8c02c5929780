package com.syrivel.atouch.infrastructure.android.notification;

import android.content.Context;

/**
 * Defines the listener that can be implemented by applications to listen
 * the push notification events.
 * 
 * <br/>
 * 
 * <br/>
 * The sequence of the push notification event :
 * <ol>
 * <li>The application asks for the push notification registration
 * <li>onRegistrationCompleted() is called
 * 
 * <li>The application receives a push notification
 * <li>onPushNotificationReceived() is called
 * 
 * <li>The user opens the application by the notification
 * <li>onNotificationOpened() is called
 * </ol>
 */
public interface PushNotificationEventListener{

	/**
	 * Called when the push notification registration is completed. 
	 * 
	 * @param pContext application context
	 * @param pGooglePushDecorator information decoration sent by Google.
	 */
	void onRegistrationCompleted(Context pContext, PushNotificationIntentDecorator pGooglePushDecorator);
	
	/**
	 * Called when a push notification is received.
	 *	
	 * @param pContext application context
	 * @param pGooglePushDecorator information decoration sent by Google.
	 */
	void onPushNotificationReceived(Context pContext, PushNotificationIntentDecorator pGooglePushDecorator);
	
	/**
	 * Called when the user taps on the notification generated when
	 * a push notification is received.
	 * 
	 * @param pContext application context
	 * @param pGooglePushDecorator information decoration sent by Google.
	 */
	void onNotificationOpened(Context pContext, PushNotificationIntentDecorator pGooglePushDecorator);
}
