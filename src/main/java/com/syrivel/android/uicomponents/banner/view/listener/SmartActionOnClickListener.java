/*
 * Click listener that turns a fixed smart action URI into a navigation intent and broadcasts it
 * from the clicked view's context.
 */
package com.syrivel.android.uicomponents.banner.view.listener;

import android.content.Context;
import android.view.View;

import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

public class SmartActionOnClickListener implements View.OnClickListener {

    private final String smartActionUri;

    public static View.OnClickListener newSmartActionOnClickListener(final String smartActionUri) {
        return new SmartActionOnClickListener(smartActionUri);
    }

    private SmartActionOnClickListener(final String smartActionUri) {
        this.smartActionUri = smartActionUri;
    }

    @Override
    public void onClick(View view) {
        final Context context = view.getContext();
        // The intent is built on each click, using the current view's context, instead of once at
        // construction.
        context.sendBroadcast(NavigationIntentFactory.newSmartActionIntent(smartActionUri, context));
    }
}
