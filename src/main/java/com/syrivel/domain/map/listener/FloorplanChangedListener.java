/*
 * Listener receiving a floorplan id, as a String, on a floorplan change.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.common.event.EventListener;

public interface FloorplanChangedListener extends EventListener
{
    void onFloorplanChanged (String flooplanId);
}
