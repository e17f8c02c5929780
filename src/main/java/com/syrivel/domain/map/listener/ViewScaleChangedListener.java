/*
 * Listener receiving the new zoom factor as a float when the view scale changes.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.common.event.EventListener;

public interface ViewScaleChangedListener extends EventListener
{
    void onScaleChanged(float newZoomFactor);
}
