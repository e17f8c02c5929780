/*
 * Event asking a listener to create a dialog from an intent, passing along the handler that should
 * receive the dialog's result.
 */
package com.syrivel.infrastructure.android.view.map.event;

import android.content.Intent;

import com.syrivel.common.event.Event;
import com.syrivel.infrastructure.android.view.map.listener.CreateDialogRequestedListener;
import com.syrivel.infrastructure.android.view.utils.DialogResultHandler;

public class OnShowDialogRequestedEvent implements Event<CreateDialogRequestedListener> {
    private DialogResultHandler resultHandler;
    private Intent intent;

    public OnShowDialogRequestedEvent(Intent intent, DialogResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        this.intent = intent;
    }

    /**
     * Forwards the intent and handler unchanged, intent first, matching the constructor's argument
     * order.
     */
    public void sendTo(CreateDialogRequestedListener listener) {
        listener.onDialogCreateRequested(intent, resultHandler);
    }
}
