/*
 * Listener receiving the chosen way-finding source and destination as MapPosition values, with the
 * SharedLocation and a render flag.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.common.event.EventListener;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.coordinate.MapPosition;

public interface WayFindingSelectedListener extends EventListener
{
    void onWayFindingSelected(MapPosition source, MapPosition destination, SharedLocation sharedLocation, boolean render);
}
