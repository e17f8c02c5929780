/*
 * Listener told when a meta point, identified by a short id, becomes visible or invisible.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.common.event.EventListener;

public interface MetaPointVisibilityChangedListener extends EventListener
{
	void onMetaPointBecameVisible(final short metaPointId);
	
	void onMetaPointBecameInvisible(final short metaPointId);
}
