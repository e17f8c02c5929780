/*
 * Declares a notification that is presented by calling show().
 */
package com.syrivel.domain.map.notification;

public interface VisualNotification {
    void show();
}
