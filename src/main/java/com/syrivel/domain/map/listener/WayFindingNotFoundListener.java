/*
 * Listener told, with no arguments, that no way-finding path was found.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.common.event.EventListener;

public interface WayFindingNotFoundListener extends EventListener
{
    void onWayFindingNotFound();
}
