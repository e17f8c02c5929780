/*
 * Stateless event that calls onRequestedToClose on an ActivityChangeRequestedListener from the
 * Android view layer.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.infrastructure.android.view.map.listener.ActivityChangeRequestedListener;

public class OnRequestedActivityToBeCloseEvent implements Event<ActivityChangeRequestedListener> {

	@Override
	public void sendTo(ActivityChangeRequestedListener listener) {
		listener.onRequestedToClose();
	}
}
