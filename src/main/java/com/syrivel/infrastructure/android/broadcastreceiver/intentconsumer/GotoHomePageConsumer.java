/*
 * Handles GO_TO_HOME by clearing the app's navigation history and then starting the home activity,
 * opened on the PAGE_KEY page and TAB_ID_KEY tab when PAGE_KEY is present.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.intentconsumer;

import android.content.Context;
import android.content.Intent;

import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

public class GotoHomePageConsumer extends AbstractIntentConsumer {

    @Override
    protected boolean canConsumeAction(String action, Intent intent) {
        return "com.syrivel.android.intent.GO_TO_HOME".equals(action);
    }

    @Override
    protected void doConsume(Context context, Intent intent) {

        // hasExtra is true even when PAGE_KEY maps to null, so a present but null key still takes
        // the page branch.
        Intent intentToSend = intent.hasExtra("PAGE_KEY") ? NavigationIntentFactory.buildStartHomeActivityIntent(context, intent.getStringExtra("PAGE_KEY"),
                intent.getStringExtra("TAB_ID_KEY")) : NavigationIntentFactory.buildStartHomeActivityIntent(context);
        ATouchApplication.asAtouchApp(context).resetNavigationHistory();
        context.startActivity(intentToSend);
    }
}
