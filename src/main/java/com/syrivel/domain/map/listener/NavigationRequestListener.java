/*
 * Listener for next and previous navigation requests, which carry no arguments.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.common.event.EventListener;

public interface NavigationRequestListener extends EventListener
{
    void onRequestNext();
    
    void onRequestPrevious();
}
