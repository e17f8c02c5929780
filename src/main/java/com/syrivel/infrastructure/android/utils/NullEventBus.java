/*
 * An EventBus that does nothing: plug returns the bus without calling the listener back, register
 * stores nothing, and push delivers nothing, so it can fill a bus slot where no events should
 * flow.
 */
package com.syrivel.infrastructure.android.utils;

import com.syrivel.common.event.Event;
import com.syrivel.common.event.EventBus;
import com.syrivel.common.event.EventListener;

public class NullEventBus implements EventBus {

    @Override
    public EventBus plug(EventListener listener) {
        return this;
    }

    @Override
    public <T extends EventListener> void register(Class<? extends Event<T>> event, T listener) {
    }

    @Override
    public <T extends EventListener> void push(Event<T> event) {
    }
}
