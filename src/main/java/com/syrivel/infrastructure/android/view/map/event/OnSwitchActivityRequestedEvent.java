/*
 * Event that hands an intent to a listener as a request to switch activity. The event starts
 * nothing itself and only forwards the intent.
 */
package com.syrivel.infrastructure.android.view.map.event;

import android.content.Intent;

import com.syrivel.common.event.Event;
import com.syrivel.infrastructure.android.view.map.listener.ActivityChangeRequestedListener;

public class OnSwitchActivityRequestedEvent implements Event<ActivityChangeRequestedListener> {
    private Intent intent;

    public OnSwitchActivityRequestedEvent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void sendTo(ActivityChangeRequestedListener listener) {
        listener.onSwitchActivityRequested(intent);
    }
}
