/*
 * Delivers a computed path collection, its shared location and the isSavedState flag to a
 * WayFindingListener through onWayFindingCreated.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.listener.WayFindingListener;
import com.syrivel.domain.map.route.PathCollection;

public class OnWayFindingCreatedEvent implements Event<WayFindingListener> {

	private final PathCollection resultPath;
	private SharedLocation sharedLocation;
	private final boolean isSavedState;

	/**
	 * Package-private; other packages build it through EventFactory.newOnWayFindingCreated.
	 */
	OnWayFindingCreatedEvent ( PathCollection resultPath, SharedLocation sharedLocation, boolean isSavedState) {
		this.resultPath = resultPath;
		this.sharedLocation = sharedLocation;
		this.isSavedState = isSavedState;
	}

	@Override
	public void sendTo( WayFindingListener listener ) {
		listener.onWayFindingCreated( resultPath, sharedLocation, isSavedState );
	}
}
