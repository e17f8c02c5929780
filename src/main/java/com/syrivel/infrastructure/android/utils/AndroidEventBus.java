/*
 * A synchronous in-process event bus. Listeners register per event class in a map of lists. push
 * looks up the list by the pushed event's exact runtime class and has the event deliver itself to
 * each listener in registration order, on the calling thread.
 */
package com.syrivel.infrastructure.android.utils;

import com.syrivel.common.event.Event;
import com.syrivel.common.event.EventBus;
import com.syrivel.common.event.EventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AndroidEventBus implements EventBus {

    private HashMap<Class<? extends Event<? extends EventListener>>, ArrayList<EventListener>> listenersByEvent;

    public AndroidEventBus() {
        listenersByEvent = new HashMap<Class<? extends Event<? extends EventListener>>, ArrayList<EventListener>>();
    }

    public EventBus plug(EventListener listener) {
        // The listener registers itself by calling back into register for the events it wants; the
        // bus is returned for chaining.
        listener.listenTo(this);
        return this;
    }

    public <T extends EventListener> void register(Class<? extends Event<T>> event, T listener) {
        ArrayList<EventListener> listeners = listenersByEvent.get(event);
        // Lists are created on first registration, and a listener registered twice is added twice
        // and gets each event twice.
        if (listeners == null) {
            listeners = new ArrayList<EventListener>();
            listenersByEvent.put(event, listeners);
        }
        listeners.add(listener);
    }

    public <T extends EventListener> void push(Event<T> event) {
        // The lookup uses getClass, so a subclass event reaches only listeners registered for that
        // exact subclass. The raw cast lets the event's sendTo accept a plain EventListener.
        ArrayList<EventListener> listeners = listenersByEvent.get(event.getClass());
        if (listeners != null)
            for (EventListener listener : listeners)
                ((Event) event).sendTo(listener);
    }
}
