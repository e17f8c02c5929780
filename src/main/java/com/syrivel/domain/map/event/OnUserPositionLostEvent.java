/*
 * Tells a UserPositionLostEventListener that tracking was lost, passing the last known position
 * plus the floor-loading and saved-state flags unchanged.
 */
package com.syrivel.domain.map.event;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.UserPositionLostEventListener;

public class OnUserPositionLostEvent implements Event<UserPositionLostEventListener> {

	private final GeolocationPosition lastKnownLocation;
	/**
	 * The only non-final field here, though nothing in this class reassigns it after construction.
	 */
	private boolean shouldLoadFloor;
	private final boolean isSavedState;

	public OnUserPositionLostEvent(GeolocationPosition lastKnownLocation, boolean shouldLoadFloor, boolean isSavedState) {
		this.lastKnownLocation = lastKnownLocation;
		this.shouldLoadFloor = shouldLoadFloor;
		this.isSavedState = isSavedState;
	}

	@Override
	public void sendTo(UserPositionLostEventListener listener) {
		listener.onUserPositionLost(lastKnownLocation, shouldLoadFloor, isSavedState);
	}
}
