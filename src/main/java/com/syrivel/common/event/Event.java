/*
 * An event delivers itself to a listener of type T; NULL delivers nothing.
 */
package com.syrivel.common.event;

public interface Event <T extends EventListener> {
	
	Event<?> NULL = new Event<EventListener>() {
		@Override
		public void sendTo(EventListener listener) {
		}
	};

	void sendTo(T listener);
}
