package com.syrivel.atouch.infrastructure.android.application;

import android.content.Context;

/**
 *  Android specific interface to register listeners of {@link com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus}s in the Android application
 */
public interface ApplicationEventListener {
    /**
     * Register the listener to the event bus
     */
    void registerTo(Context context);
}
