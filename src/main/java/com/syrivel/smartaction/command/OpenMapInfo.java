/*
 * Sends a bare broadcast with the OPEN_MAP_INFO action and no extras. The bundle overload ignores
 * its extras, and the class is marked deprecated.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;

@Deprecated
public class OpenMapInfo implements SmartAction {

    private static final String OPEN_MAP_INFO = "com.syrivel.action.OPEN_MAP_INFO";

    @Override
    public void execute(Context context) {
        context.sendBroadcast(new Intent(OPEN_MAP_INFO));
    }

    @Override
    public void execute(Context context, Bundle extras) {
        execute(context);
    }
}
