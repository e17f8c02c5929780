package com.syrivel.atouch.infrastructure.android.application.event;

/**
 * Carries no data, so subscribers cannot tell where or how far the map moved.
 */
public class OnMapDraggedEvent {
    /**
     * Empty marker event that is published if and only if the user is on the map screen and
     *  that user drags the map manually
     *
     * The intent is that this event could be used to determine if a Locate Me action (via button
     *  or notification) is "newly observed"
     */
}
