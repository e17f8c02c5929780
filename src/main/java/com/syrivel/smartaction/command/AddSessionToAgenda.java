/*
 * Adds one session to the user's agenda. AgendaIntentFactory builds an intent from the stored
 * session id, and that intent is broadcast. Extras handed to execute are not read, and the
 * single-argument form passes an empty bundle.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.intent.AgendaIntentFactory;

class AddSessionToAgenda implements SmartAction {

    private final String sessionID;

    AddSessionToAgenda(String sessionID) {
        this.sessionID = sessionID;
    }

    @Override
    public void execute(Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        context.sendBroadcast(AgendaIntentFactory.buildAddSessionToAgendaIntent(context, sessionID));
    }
}
