/*
 * Produces the logging wrapper for push notification listeners, as an implementation of the
 * listener decorator interface that the event handler factory applies.
 */
package com.syrivel.atouch.plugin.pushnotification.decorator;

import com.syrivel.android.common.log.factory.LoggerFactory;
import com.syrivel.atouch.infrastructure.android.notification.PushNotificationEventListener;
import com.syrivel.atouch.infrastructure.android.notification.PushNotificationListenerDecorator;
import com.syrivel.common.log.Logger;

public class LoggerNotificationEventHandlerDecorator implements PushNotificationListenerDecorator {

    @Override
    public PushNotificationEventListener decorate(PushNotificationEventListener decoratedObject) {
        // A new logger is created on every decorate call, named after the listener interface
        // rather than the wrapped class.
        Logger logger = new LoggerFactory().createLoggerFor(PushNotificationEventListener.class);
        return new LoggerNotificationEventHandlerDecorated(decoratedObject, logger);

    }
}
