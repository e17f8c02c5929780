/*
 * Listener receiving the new route size as an int.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.common.event.EventListener;

public interface RouteSizeChangedListener extends EventListener
{
    void onRouteSizeChanged(final int routeSize);
}
