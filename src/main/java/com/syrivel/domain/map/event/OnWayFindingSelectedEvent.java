/*
 * Delivers a route request to onWayFindingSelected: start and destination positions, the shared
 * location and the isSavedState flag, in that order, all fixed at construction.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.listener.WayFindingSelectedListener;

public class OnWayFindingSelectedEvent implements Event<WayFindingSelectedListener> {

	private final MapPosition startLocation;
	private final MapPosition destinationLocation;
	private SharedLocation sharedLocation;
	private final boolean isSavedState;

	/**
	 * Start and destination are MapPosition objects here, unlike the plain strings
	 * WayFindingDialogResultHandler reports.
	 */
	OnWayFindingSelectedEvent(MapPosition startLocation, MapPosition destinationLocation, SharedLocation sharedLocation, boolean isSavedState) {
		this.startLocation = startLocation;
		this.destinationLocation = destinationLocation;
		this.sharedLocation = sharedLocation;
		this.isSavedState = isSavedState;
	}

	@Override
	public void sendTo(WayFindingSelectedListener listener) {
		listener.onWayFindingSelected(startLocation, destinationLocation, sharedLocation, isSavedState);
	}
}
