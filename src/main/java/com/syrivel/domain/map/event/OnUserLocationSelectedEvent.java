/*
 * Delivers a chosen user position to onUserLocationSelected, along with flags for loading the
 * floor and for saved state, all fixed at construction.
 */
package com.syrivel.domain.map.event;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.UserLocationSelectedListener;

public class OnUserLocationSelectedEvent implements Event<UserLocationSelectedListener> {

	private GeolocationPosition userLocation;
	private final boolean shouldLoadFloor;
	private final boolean isSavedState;

	/**
	 * Public, so callers outside this package can build it directly as well as through
	 * EventFactory.
	 */
	public OnUserLocationSelectedEvent(GeolocationPosition userLocation, boolean shouldLoadFloor, boolean isSavedState) {
		this.userLocation = userLocation;
		this.shouldLoadFloor = shouldLoadFloor;
		this.isSavedState = isSavedState;
	}

	@Override
	public void sendTo(UserLocationSelectedListener listener) {
		listener.onUserLocationSelected(userLocation, shouldLoadFloor, isSavedState);
	}
}
