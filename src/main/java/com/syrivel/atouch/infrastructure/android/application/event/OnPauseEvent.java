package com.syrivel.atouch.infrastructure.android.application.event;

/**
 * Posted before super.onPause by the base activities. It carries no activity type.
 */
public class OnPauseEvent {
    /**
     * Marker event published whenever "onPause" of an activity has been called
     */

}
