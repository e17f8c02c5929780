/*
 * Receives a single broadcast for a given action. It is registered on the application context, and
 * on the first matching broadcast it calls its callback and unregisters itself. The static methods
 * build the two finish intents that are sent to trigger it.
 */
package com.syrivel.android.login.infrastructure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class AuthenticationBroadcastReceiver extends BroadcastReceiver {

    private CallbackListener listener;

    public AuthenticationBroadcastReceiver(CallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onActivityFinish();
        // Unregisters from the application context, the same context used in register, so the
        // receiver fires only once.
        context.getApplicationContext().unregisterReceiver(this);
    }

    public void register(Context context, String intentName) {
        IntentFilter filter = new IntentFilter(intentName);
        context.getApplicationContext().registerReceiver(this, filter);
    }

    public static Intent createAuthenticationFinishIntent() {
        return new Intent("com.syrivel.activtouch.AuthenticationActivityFinish");
    }

    public static Intent createAuthenticationWebViewFinishIntent() {
        return new Intent("com.syrivel.activtouch.OAuthInternalWebViewActivityFinish");
    }

    public interface CallbackListener {
        void onActivityFinish();
    }
}
