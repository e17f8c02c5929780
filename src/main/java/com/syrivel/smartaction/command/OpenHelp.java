/*
 * Broadcasts the tutorial action with the stored tutorialID as a "tutorialID" extra. No package or
 * component is set, so any receiver registered for that action may get it.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;

public class OpenHelp implements SmartAction {

    private static final String BROADCAST_ACTION = "com.syrivel.tutorial.OPEN_TUTORIAL";

    private final String tutorialID;

    public OpenHelp(String tutorialID) {
        this.tutorialID = tutorialID;
    }

    @Override
    public void execute(Context context) {
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra("tutorialID", tutorialID);
        context.sendBroadcast(intent);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        // Extras are dropped here, so the broadcast carries only the tutorial ID.
        execute(context);
    }
}
