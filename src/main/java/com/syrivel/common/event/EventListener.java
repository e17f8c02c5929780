/*
 * A listener attaches itself to the given event bus through listenTo.
 */
package com.syrivel.common.event;

public interface EventListener {
	
	<T extends EventBus> void listenTo(T eventBus);

}
