/*
 * Wraps another push notification listener and writes a debug log line before forwarding received
 * and opened notifications. Registration completion is forwarded without logging. Every call
 * passes the same context and message through unchanged, so the wrapped listener's behavior is
 * kept as it is.
 */
package com.syrivel.atouch.plugin.pushnotification.decorator;

import android.content.Context;

import com.syrivel.atouch.infrastructure.android.notification.PushNotificationEventListener;
import com.syrivel.atouch.infrastructure.android.notification.PushNotificationIntentDecorator;
import com.syrivel.common.log.Logger;

class LoggerNotificationEventHandlerDecorated implements PushNotificationEventListener {

    private final PushNotificationEventListener decoratedObject;
    /**
     * Logger supplied by the creating decorator; only the received and opened events write to it.
     */
    private Logger logger;

    public LoggerNotificationEventHandlerDecorated(PushNotificationEventListener decoratedObject, Logger logger) {
        this.decoratedObject = decoratedObject;
        this.logger = logger;
    }

    @Override
    public void onPushNotificationReceived(Context context, PushNotificationIntentDecorator pushNotificationMessage) {
        logger.debug("Aerogear Push Notification received");
        this.decoratedObject.onPushNotificationReceived(context, pushNotificationMessage);
    }

    @Override
    public void onRegistrationCompleted(Context context, PushNotificationIntentDecorator notificationRegistrationMessage) {
        // Forwarded without a log line, unlike the other two events.
        this.decoratedObject.onRegistrationCompleted(context, notificationRegistrationMessage);

    }

    @Override
    public void onNotificationOpened(Context context, PushNotificationIntentDecorator pushNotificationMessage) {
        logger.debug("Aerogear Push Notification opened");
        this.decoratedObject.onNotificationOpened(context, pushNotificationMessage);

    }
}
