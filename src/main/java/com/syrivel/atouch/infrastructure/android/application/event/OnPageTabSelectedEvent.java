package com.syrivel.atouch.infrastructure.android.application.event;

/**
 * Carries no tab data. Subscribers decide between restoring and resetting the map view on their
 * own.
 */
public class OnPageTabSelectedEvent {

    /**
     * This marker event is sent when the user is already on the map and presses the SECONDARY tab, in
     * that case the secondary view of the map should be updated to the currently
     * last used one. If the map is opened from a different place, the map should be reset
     * to the standard view
     */
}
