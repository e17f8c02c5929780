/*
 * Broadcast receiver for taps on a push message: it copies the smart action, alert text, title and
 * stats bundle extras from the intent and passes them to Client to show the message dialog.
 */
package com.syrivel.atouch.plugin.pushnotification.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrivel.atouch.plugin.pushnotification.Client;

public class PopupMessageIconClickHandler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String smartAction = intent.getStringExtra("smartAction");
        String alert = intent.getStringExtra("alert");
        String smartActionTitle = intent.getStringExtra("smartActionTitle");

        Client.showNotificationDialog(intent
                        .getBundleExtra("statsMessageBundle"), context, smartAction,
                alert, smartActionTitle);
    }
}
