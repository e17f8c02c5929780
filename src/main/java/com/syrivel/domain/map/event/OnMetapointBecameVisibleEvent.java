/*
 * Reports through onMetaPointBecameVisible that the metapoint with the stored short ID became
 * visible; the invisible case is a separate class.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.MetaPointVisibilityChangedListener;

public class OnMetapointBecameVisibleEvent implements Event<MetaPointVisibilityChangedListener> {

	private short metapointID;

	OnMetapointBecameVisibleEvent(short metapointID) {
		this.metapointID = metapointID;
	}

	@Override public void sendTo(MetaPointVisibilityChangedListener listener) {
		listener.onMetaPointBecameVisible(metapointID);
	}
}
