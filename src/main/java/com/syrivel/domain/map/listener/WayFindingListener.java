/*
 * Listener told when way-finding is cleared or created; creation passes the PathCollection,
 * SharedLocation and a render flag.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.common.event.EventListener;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.route.PathCollection;

public interface WayFindingListener extends EventListener
{
    void onWayFindingCleared();

    void onWayFindingCreated(PathCollection paths, SharedLocation sharedLocation, boolean render);
}
