/*
 * Listener told when a search location is picked, with its MapPosition, SharedLocation and a
 * render flag, or when it is cleared.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.common.event.EventListener;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.coordinate.MapPosition;

public interface SearchLocationSelectedListener extends EventListener
{
    void onSearchLocationSelected(MapPosition position, SharedLocation sharedLocation, boolean render);
    
    void onSearchLocationCleared();
}
