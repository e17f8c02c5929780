/*
 * Reports through onMetaPointBecameInvisible that the metapoint with the stored short ID became
 * invisible; the visible case is a separate class.
 */
package com.syrivel.domain.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.MetaPointVisibilityChangedListener;

public class OnMetapointBecameInvisibleEvent implements Event<MetaPointVisibilityChangedListener> {

	private short metapointID;

	OnMetapointBecameInvisibleEvent(short metapointID) {
		this.metapointID = metapointID;
	}

	@Override public void sendTo(MetaPointVisibilityChangedListener listener) {
		listener.onMetaPointBecameInvisible(metapointID);
	}
}
