/*
 * Event holding a notification count, set by the constructor; the field is package-visible.
 */
package com.syrivel.atouch.infrastructure.android.application.event;

public class OnNotificationCounterUpdateEvent {

    int totalNumber;

    public OnNotificationCounterUpdateEvent(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public int getTotalNumber() {
        return totalNumber;
    }
}
