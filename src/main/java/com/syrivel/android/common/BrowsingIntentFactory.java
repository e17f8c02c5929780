/*
 * Creates a GO_TO intent carrying only the page id extra, without the hide-action-bar or sticky
 * extras that BrowsingIntentBuilder adds.
 */
package com.syrivel.android.common;

import android.content.Intent;

public class BrowsingIntentFactory {

    public static final String PAGE_KEY = "PAGE_KEY";
    private static final String GO_TO = "com.syrivel.android.intent.GO_TO";

    public Intent buildGoToPageIntent(String pageId) {
        Intent intent = new Intent(GO_TO);
        intent.putExtra(PAGE_KEY, pageId);
        return intent;
    }
}
