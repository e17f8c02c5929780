/*
 * Base push notification listener whose three callbacks all do nothing; any behavior comes from
 * decorators that the event handler factory layers around it.
 */
package com.syrivel.atouch.plugin.pushnotification.handler;

import android.content.Context;

import com.syrivel.atouch.infrastructure.android.notification.PushNotificationEventListener;
import com.syrivel.atouch.infrastructure.android.notification.PushNotificationIntentDecorator;

class NotificationEventHandlerListener implements PushNotificationEventListener {

    public NotificationEventHandlerListener() {
    }

    /**
     * Left empty, so a received notification has no effect unless a wrapping decorator acts on it.
     */
    @Override
    public void onPushNotificationReceived(Context context, PushNotificationIntentDecorator pushNotificationMessage) {

    }

    @Override
    public void onRegistrationCompleted(Context context, PushNotificationIntentDecorator notificationRegistrationMessage) {

    }

    @Override
    public void onNotificationOpened(Context context, PushNotificationIntentDecorator pushNotificationMessage) {

    }
}
