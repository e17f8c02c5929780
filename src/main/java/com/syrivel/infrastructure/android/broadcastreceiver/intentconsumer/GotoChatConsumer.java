/*
 * Handles GO_TO_CHAT by starting the chat activity that NavigationIntentFactory builds for the
 * targetParameterValue extra, which is null when that extra is absent.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.intentconsumer;

import android.content.Context;
import android.content.Intent;

import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

public class GotoChatConsumer extends AbstractIntentConsumer {

    @Override
    protected boolean canConsumeAction(String action, Intent intent) {
        return "com.syrivel.android.intent.GO_TO_CHAT".equals(action);
    }

    @Override
    protected void doConsume(Context context, Intent intent) {
        context.startActivity(NavigationIntentFactory.buildOpenChatIntent(context, intent.getStringExtra("targetParameterValue")));
    }
}
