/*
 * Deprecated event that passes a single GeolocationPosition to onUserPositionChanged;
 * EventFactory's builder for it is deprecated too.
 */
package com.syrivel.domain.map.event;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.UserPositionChangedEventListener;

@Deprecated
public class OnUserPositionChangedEvent implements Event<UserPositionChangedEventListener> {

	/**
	 * Final, so the position sent is always the one given at construction.
	 */
	private final GeolocationPosition coordinates;

	OnUserPositionChangedEvent(GeolocationPosition coordinates) {
		this.coordinates = coordinates;
	}

	@Override public void sendTo(UserPositionChangedEventListener listener) {
		listener.onUserPositionChanged(coordinates);
	}
}
