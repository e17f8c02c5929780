/*
 * Receives incoming push messages from the AeroGear unified push library and forwards each one,
 * with its Bundle, to the shared Client instance for the given context; the deletion and error
 * callbacks do nothing.
 */
package com.syrivel.atouch.plugin.pushnotification;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.jboss.aerogear.android.unifiedpush.MessageHandler;

/**
 * Class handling incoming message from the server.
 */
public class PushNotificationMessageHandler implements MessageHandler {

    @Override
    public void onMessage(Context context, Bundle bundle) {

        Log.d(getClass().getName(), "onMessage ");

        Client client = Client.getInstance(context);
        client.onMessage(context, bundle);
    }

    @Override
    public void onDeleteMessage(Context context, Bundle bundle) {

    }

    @Override
    public void onError() {

    }
}
