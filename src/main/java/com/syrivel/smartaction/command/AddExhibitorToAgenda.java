/*
 * Adds one exhibitor to the user's agenda. The exhibitor id kept from construction goes into an
 * intent built by AgendaIntentFactory, which is sent as a broadcast. The extras passed to execute
 * are ignored, and the one-argument form calls it with an empty bundle.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.intent.AgendaIntentFactory;

class AddExhibitorToAgenda implements SmartAction {

    private final String exhibitorID;

    AddExhibitorToAgenda(String exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    @Override
    public void execute(Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        context.sendBroadcast(AgendaIntentFactory.buildAddExhibitorToAgendaIntent(context, exhibitorID));
    }
}
