/*
 * Event that delivers a new view scale, as a float, to each scale listener it is sent to.
 */
package com.syrivel.infrastructure.android.view.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.domain.map.listener.ViewScaleChangedListener;

public class OnViewScaleChangedEvent implements Event<ViewScaleChangedListener> {
    /**
     * Fixed at construction, so every listener sees the same value.
     */
    private float scale;

    public OnViewScaleChangedEvent(float scale) {
        this.scale = scale;
    }

    @Override
    public void sendTo(ViewScaleChangedListener listener) {
        listener.onScaleChanged(scale);
    }
}
