/*
 * Carries the current booth, the next booth and an index, all fixed at construction, and passes
 * the three unchanged to onCurrentNextBoothChanged when sent.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.entity.Booth;
import com.syrivel.domain.map.listener.CurrentNextBoothChangedListener;

public class OnCurrentNextBoothChangedEvent implements Event<CurrentNextBoothChangedListener> {

	private Booth currentBooth;
	private Booth nextBooth;
	private int boothIndex;

	/**
	 * Package-private, so other packages build it through EventFactory.
	 */
	OnCurrentNextBoothChangedEvent( Booth currentBooth, Booth nextBooth, int boothIndex ) {
		this.currentBooth = currentBooth;
		this.nextBooth = nextBooth;
		this.boothIndex = boothIndex;
	}

	@Override public void sendTo( CurrentNextBoothChangedListener listener ) {
		listener.onCurrentNextBoothChanged( currentBooth, nextBooth, boothIndex );
	}
}
