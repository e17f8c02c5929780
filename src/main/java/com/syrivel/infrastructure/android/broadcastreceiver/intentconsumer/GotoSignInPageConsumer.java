/*
 * Handles SIGN_IN_ACTION by starting the login activity from NavigationIntentFactory, after the
 * shared helper copies the broadcast's extras onto it, so data sent with the sign-in request
 * reaches the login screen.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.intentconsumer;

import android.content.Context;
import android.content.Intent;

import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

public class GotoSignInPageConsumer extends AbstractIntentConsumer {

    @Override
    protected boolean canConsumeAction(String action, Intent intent) {
        return "com.syrivel.android.intent.SIGN_IN_ACTION".equals(action);
    }

    @Override
    protected void doConsume(Context context, Intent intent) {

        Intent intentToSend = NavigationIntentFactory.buildStartLoginActivityIntent(context);
        NavigationIntentReceiverUtil.copyBroacastedIntentExtrasInIntent(intent, intentToSend);
        context.startActivity(intentToSend);
    }
}
