/*
 * Lets the user go on without logging in by posting an OnContinueAsGuestEvent on BaseEventBus.
 * Subscribers to that event do the actual work. Neither the context nor the bundle is used.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnContinueAsGuestEvent;

class ContinueAsGuest implements SmartAction {

    @Override
    public void execute(final Context context) {
        BaseEventBus.post(new OnContinueAsGuestEvent());
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        this.execute(context);
    }
}
