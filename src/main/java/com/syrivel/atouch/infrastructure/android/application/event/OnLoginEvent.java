package com.syrivel.atouch.infrastructure.android.application.event;

/**
 * Carries no data. Posting it is the whole signal for the drawer menu refresh.
 */
public class OnLoginEvent {
    /*
    * Marker  event to refresh drawer menu options in case that user navigates to another
    * app's page by selecting one option of drawer menu, and at that moment this option was
    *  removed from the App Preferences. For example with myAccount and LastLocation features
    * */
}
