package com.syrivel.android.login.domain;

import android.content.Context;

/**
 * Define operations to register event listeners.
 */
public interface LoginEventRegister {

    /**
     * Register module event listener in event bus.
     * @param context system context
     */
    void registerOnEventBus(Context context);
}
