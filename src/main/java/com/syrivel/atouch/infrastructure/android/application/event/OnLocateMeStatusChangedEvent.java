/*
 * Event holding whether the locate-me feature is now enabled, set once in the constructor.
 */
package com.syrivel.atouch.infrastructure.android.application.event;

public class OnLocateMeStatusChangedEvent {

    private boolean enabled;

    public OnLocateMeStatusChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
