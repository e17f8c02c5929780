/*
 * Event that tells a pause/resume listener the host has paused by calling its onPause.
 */
package com.syrivel.infrastructure.android.view.map.event;

import com.syrivel.common.event.Event;
import com.syrivel.infrastructure.android.view.map.listener.OnPauseResumeListener;

public class OnPauseEvent implements Event<OnPauseResumeListener> {
    @Override
    public void sendTo(OnPauseResumeListener listener) {
        listener.onPause();
    }
}
