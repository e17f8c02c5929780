/*
 * Stateless event that calls onWayFindingCleared on a WayFindingListener when sent.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.WayFindingListener;

public class OnWayFindingClearedEvent implements Event<WayFindingListener> {
	@Override
	public void sendTo(WayFindingListener listener) {
		listener.onWayFindingCleared();
	}
}
