/*
 * Event that calls onResume on a pause/resume listener, passing the context captured when the
 * event was created. Every listener it is sent to receives that same context.
 */
package com.syrivel.infrastructure.android.view.map.event;

import android.content.Context;

import com.syrivel.common.event.Event;
import com.syrivel.infrastructure.android.view.map.listener.OnPauseResumeListener;

public class OnResumeEvent implements Event<OnPauseResumeListener> {
    private Context context;

    public OnResumeEvent(Context context) {
        this.context = context;
    }

    @Override
    public void sendTo(OnPauseResumeListener listener) {
        listener.onResume(context);
    }
}
