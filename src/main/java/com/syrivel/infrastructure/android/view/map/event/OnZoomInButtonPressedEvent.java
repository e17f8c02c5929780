/*
 * Event that calls the zoom-in callback of the zoom button listener it is sent to. It holds no
 * state.
 */
package com.syrivel.infrastructure.android.view.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.infrastructure.android.view.map.listener.OnZoomButtonPressedListener;

public class OnZoomInButtonPressedEvent implements Event<OnZoomButtonPressedListener> {
    public void sendTo(OnZoomButtonPressedListener listener) {
        listener.onZoomInButtonPressed();
    }
}
