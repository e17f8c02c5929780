/*
 * Passes the new route size, an int taken with no bounds check, to onRouteSizeChanged.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.RouteSizeChangedListener;

public class OnRouteSizeChangedEvent implements Event<RouteSizeChangedListener> {

	private int newSize;

	OnRouteSizeChangedEvent(int newSize) {
		this.newSize = newSize;
	}

	@Override
	public void sendTo(RouteSizeChangedListener listener) {
		listener.onRouteSizeChanged(newSize);
	}
}
