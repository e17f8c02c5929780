/*
 * Broadcasts the same LIVE_SAFE_GRID action as LiveSafe, but also carries the smart action type
 * and four named values parsed from param. The intent goes through the application context to the
 * package from the show_package resource. The bundle overload ignores its extras.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.domain.smartaction.SmartActionURLParser;
import com.syrivel.smartaction.R;

import java.util.HashMap;

class LiveSafeEmergencyAndSideKick implements SmartAction {
    private final String param;
    private final String smartActionType;
    /**
     * Each key is always put on the intent, with an empty string when param lacks it, so all four
     * extras are present on every broadcast.
     */
    private final String[] params = new String[]{"phonenumber", "emergencytext", "title", "hintText"};

    public LiveSafeEmergencyAndSideKick(String param, String smartActionType) {
        this.param = param;
        this.smartActionType = smartActionType;
    }

    @Override
    public void execute(final Context context) {
        final Intent liveSafeIntent = new Intent("com.syrivel.android.liveSafe.LIVE_SAFE_GRID");
        liveSafeIntent.setPackage(context.getResources().getString(R.string.show_package));
        liveSafeIntent.putExtra("smartActionType", smartActionType);
        final HashMap<String, String> paramsMap = SmartActionURLParser.parseParametersPutStandardID(param);
        for (String key : params) {
            if (paramsMap.containsKey(key)){
                liveSafeIntent.putExtra(key,paramsMap.get(key));
            }else{
                liveSafeIntent.putExtra(key,"");
            }

        }
        context.getApplicationContext().sendBroadcast(liveSafeIntent);
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        execute(context);
    }
}
