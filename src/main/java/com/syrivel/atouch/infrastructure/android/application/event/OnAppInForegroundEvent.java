/*
 * Event holding whether the app is now in the foreground (true) or not (false), set once at
 * construction.
 */
package com.syrivel.atouch.infrastructure.android.application.event;

public class OnAppInForegroundEvent {

    private boolean isForeground;

    public OnAppInForegroundEvent(boolean isForeground) {
        this.isForeground = isForeground;
    }

    public boolean isForeground() {
        return isForeground;
    }
}
