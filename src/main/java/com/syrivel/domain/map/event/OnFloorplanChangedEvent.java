/*
 * Delivers the floorplan name stored at construction to onFloorplanChanged; every listener it is
 * sent to gets the same name.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.FloorplanChangedListener;

public class OnFloorplanChangedEvent implements Event<FloorplanChangedListener> {

	private String newFloorplanName;

	OnFloorplanChangedEvent(String newFloorplanName) {
		this.newFloorplanName = newFloorplanName;
	}

	@Override public void sendTo(FloorplanChangedListener listener) {
		listener.onFloorplanChanged(newFloorplanName);
	}
}
