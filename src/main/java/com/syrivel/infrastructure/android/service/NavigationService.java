/*
 * Navigates by broadcast: exhibitor and session targets become sticky go-to-page intents from
 * NavigationIntentFactory, carrying the id as an "id" string. A null id throws
 * NullPointerException on toString.
 */
package com.syrivel.infrastructure.android.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

public class NavigationService {

    public static void gotoExhibitor(Context context, Integer exhibitorId) {
        Intent i = NavigationIntentFactory.buildStickyGoToPageIntent(context, "exhibitordetail", "id", exhibitorId.toString());
        context.sendBroadcast(i);
    }

    public static void gotoSession(Context context, Integer exhibitorId) {
        Intent i = NavigationIntentFactory.buildStickyGoToPageIntent(context, "sessiondetail", "id", exhibitorId.toString());
        context.sendBroadcast(i);
    }

    /**
     * The ACTION_VIEW intent is sent with sendBroadcast rather than started as an activity.
     */
    private static void browseURL(Context context, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));

        context.sendBroadcast(browserIntent);
    }


}
