package com.syrivel.atouch.infrastructure.android.application.event;

/**
 * Carries no result. Unlike the user and aggregate sync events, it does not report success.
 */
public class OnSyncFinishedEvent {
    /*
    * Marker  event to refresh bookmarks list in my account view
    * */
}
