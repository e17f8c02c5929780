package com.syrivel.atouch.infrastructure.android.application.event;

/**
 * On the main thread it is posted before the activity registers itself, so the posting activity
 * never receives it.
 */
public class OnStartEvent {

    /*
        Marker event used to indicate whenever "onStart" of an activity has been called
     */

}
