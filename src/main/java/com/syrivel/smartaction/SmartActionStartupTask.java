/*
 * Registers one smart-action broadcast receiver at startup so it gets both the app's custom
 * smart-action intents and view intents that use the app's scheme.
 */
package com.syrivel.smartaction;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syrivel.atouch.infrastructure.android.task.ApplicationStartupTask;
import com.syrivel.smartaction.android.SmartActionReceiver;

public class SmartActionStartupTask implements ApplicationStartupTask {

    @Override
    public void run(Context context) {
        SmartActionReceiver smartActionReceiver = new SmartActionReceiver();
        // Both filters accept only data whose scheme is the app's configured scheme name.
        IntentFilter smartActionFilter = new IntentFilter("com.syrivel.intent.action.SMART_ACTION");
        smartActionFilter.addDataScheme(context.getString(R.string.scheme_name));

        IntentFilter viewFilter = new IntentFilter(Intent.ACTION_VIEW);
        viewFilter.addCategory(Intent.CATEGORY_OPENABLE);
        viewFilter.addCategory(Intent.CATEGORY_BROWSABLE);
        viewFilter.addCategory(Intent.CATEGORY_DEFAULT);
        viewFilter.addDataScheme(context.getString(R.string.scheme_name));


        // The same receiver instance is registered under both filters, so either kind of intent
        // reaches it.
        context.registerReceiver(smartActionReceiver, smartActionFilter);
        context.registerReceiver(smartActionReceiver, viewFilter);
    }
}
