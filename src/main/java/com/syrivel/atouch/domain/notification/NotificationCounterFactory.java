/*
 * Says whether a factory handles a notification type ID and builds a counter for it; the NULL
 * factory handles no type and returns the zero-counting NULL counter.
 */
package com.syrivel.atouch.domain.notification;

public interface NotificationCounterFactory {

    public static final NotificationCounterFactory NULL = new NotificationCounterFactory() {

        @Override
        public boolean canHandle(String notificationTypeID) {
            return false;
        }

        @Override
        public NotificationCounter newCounter() {
            return NotificationCounter.NULL;
        }
    };

    boolean canHandle(String notificationTypeID);

    NotificationCounter newCounter();
}
