/*
 * Contract for registering listeners per event class, pushing events and plugging in listeners.
 */
package com.syrivel.common.event;

public interface EventBus {

	<T extends EventListener> void register(Class<? extends Event<T>> event, T listener);
	
	<T extends EventListener> void push(Event<T> event);
	
	EventBus plug(EventListener listener);

}
