package com.syrivel.atouch.infrastructure.android.application.event;

/**
 * Posted before any unregister call, so the posting activity still receives it.
 */
public class OnStopEvent {

    /*
        Marker event used to indicate whenever "onStop" of an activity has been called
     */

}
