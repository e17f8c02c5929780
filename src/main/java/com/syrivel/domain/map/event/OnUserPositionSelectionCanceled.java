/*
 * Stateless event that calls onUserPositionSelectionCanceled on its listener when sent; it carries
 * no data.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.UserPositionSelectionCanceledListener;

public class OnUserPositionSelectionCanceled implements Event<UserPositionSelectionCanceledListener> {
	@Override
	public void sendTo(UserPositionSelectionCanceledListener listener) {
		listener.onUserPositionSelectionCanceled();
	}
}
