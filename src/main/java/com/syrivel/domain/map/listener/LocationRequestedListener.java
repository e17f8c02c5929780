/*
 * Listener called by OnLocationRequestedEvent.sendTo; the callback carries no arguments.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.common.event.EventListener;

public interface LocationRequestedListener extends EventListener
{
    void onRequestLocation();
}
