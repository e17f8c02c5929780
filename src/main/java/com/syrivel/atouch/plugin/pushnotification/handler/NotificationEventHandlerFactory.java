/*
 * Builds the push notification event listener by wrapping a fresh, no-op base listener with the
 * implementations of the listener decorator interface that the runtime Decorator helper supplies.
 */
package com.syrivel.atouch.plugin.pushnotification.handler;

import com.syrivel.atouch.infrastructure.android.notification.PushNotificationEventListener;
import com.syrivel.atouch.infrastructure.android.notification.PushNotificationListenerDecorator;
import com.syrivel.atouch.infrastructure.runtime.Decorator;

public class NotificationEventHandlerFactory {


    public PushNotificationEventListener newListener() {
        return (PushNotificationEventListener) Decorator.<PushNotificationEventListener>decorate(new NotificationEventHandlerListener())
                .withImplementationsOf(PushNotificationListenerDecorator.class);
    }

}
