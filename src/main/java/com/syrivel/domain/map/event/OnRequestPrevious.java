/*
 * Stateless event that calls onRequestPrevious on a NavigationRequestListener when sent.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.NavigationRequestListener;

public class OnRequestPrevious implements Event<NavigationRequestListener> {
	@Override
	public void sendTo(NavigationRequestListener listener) {
		listener.onRequestPrevious();
	}
}
