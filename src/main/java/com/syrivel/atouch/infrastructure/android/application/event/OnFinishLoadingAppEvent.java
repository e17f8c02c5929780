package com.syrivel.atouch.infrastructure.android.application.event;

/**
 * Carries no data, so subscribers react to the type alone.
 */
public class OnFinishLoadingAppEvent {
    /*
    * Marker event published once the app has finished loading
    * */
}
