/*
 * Delivers a selected search location to onSearchLocationSelected as a map position, the shared
 * location and the isSavedState flag, in that order.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.listener.SearchLocationSelectedListener;

public class OnSearchLocationSelectedEvent implements Event<SearchLocationSelectedListener> {

	/**
	 * Only the flag is final, but this class sets both references once and never changes them.
	 */
	private MapPosition mapPosition;
	private SharedLocation sharedLocation;
	private final boolean isSavedState;

	OnSearchLocationSelectedEvent(MapPosition mapPosition, SharedLocation sharedLocation, boolean isSavedState) {
		this.mapPosition = mapPosition;
		this.sharedLocation = sharedLocation;
		this.isSavedState = isSavedState;
	}

	@Override
	public void sendTo(SearchLocationSelectedListener listener) {
		listener.onSearchLocationSelected(mapPosition, sharedLocation, isSavedState);
	}
}
