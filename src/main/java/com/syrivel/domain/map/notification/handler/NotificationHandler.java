/*
 * Declares a callback invoked when a notification has finished.
 */
package com.syrivel.domain.map.notification.handler;

public interface NotificationHandler {
    void  onNotificationDone();
}
