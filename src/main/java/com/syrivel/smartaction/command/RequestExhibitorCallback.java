/*
 * Broadcasts a go-to-page intent for the "requestcallback" page with exhibitorID as the page
 * parameter. The bundle overload does not add its extras to the intent, so both overloads send the
 * same broadcast.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

public class RequestExhibitorCallback implements SmartAction {

    private final String exhibitorID;

    public RequestExhibitorCallback(String exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    @Override
    public void execute(Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        context.sendBroadcast(NavigationIntentFactory.buildGoToPageIntent(context, "requestcallback", exhibitorID));
    }

}
