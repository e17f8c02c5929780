/*
 * On any broadcast it receives, sends a smart-action navigation broadcast that opens the
 * suggestion page; the incoming intent's contents are ignored.
 */
package com.syrivel.suggestion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

public class OnResumeIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(newOpenSuggestionPageIntent(context));
    }

    private Intent newOpenSuggestionPageIntent(Context context) {
        // The action string is "openpage/" followed by the page id from the string resource.
        String pageIDStr = "openpage/" + context.getString(R.string.suggestion_page_id);
        return NavigationIntentFactory.newSmartActionIntent(pageIDStr, context);
    }
}
