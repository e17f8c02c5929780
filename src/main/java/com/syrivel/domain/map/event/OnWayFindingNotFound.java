/*
 * Stateless event that calls onWayFindingNotFound on a WayFindingNotFoundListener and carries no
 * details.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.WayFindingNotFoundListener;

public class OnWayFindingNotFound implements Event<WayFindingNotFoundListener> {
	@Override
	public void sendTo(WayFindingNotFoundListener listener) {
		listener.onWayFindingNotFound();
	}
}
