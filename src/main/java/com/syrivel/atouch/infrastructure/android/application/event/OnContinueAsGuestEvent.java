package com.syrivel.atouch.infrastructure.android.application.event;

/**
 * Carries no data, so subscribers react to the type alone.
 */
public class OnContinueAsGuestEvent {
    /*
     * Marker event to be published once login as guest occurs.
     */
}
