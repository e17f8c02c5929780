/*
 * Event carrying no data; sendTo calls onRequestLocation on the given LocationRequestedListener,
 * so one instance can be reused.
 */
package com.syrivel.domain.map.factory;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.LocationRequestedListener;

public class OnLocationRequestedEvent implements Event<LocationRequestedListener>
{
    @Override
    public void sendTo(LocationRequestedListener eventListener)
    {
        eventListener.onRequestLocation();
    }
}
