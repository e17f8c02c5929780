/*
 * Builds an Intent with the GO_TO action that carries a page id plus two boolean extras,
 * hide-action-bar and sticky. Both flags default to false, and each setter returns this so calls
 * can be chained before build().
 */
package com.syrivel.android.common;

import android.content.Intent;

public class BrowsingIntentBuilder {

    private static final String PAGE_KEY = "PAGE_KEY";
    private static final String HIDE_ACTION_BAR = "HIDE_ACTION_BAR";
    /**
     * PAGE_KEY and GO_TO hold the same values as in BrowsingIntentFactory, so receivers read
     * intents from either class the same way.
     */
    private static final String STICKY = "com.syrivel.intent.STICKY";
    private static final String GO_TO = "com.syrivel.android.intent.GO_TO";

    private String pageId;
    private boolean hideActionBar;
    private boolean isSticky;

    public BrowsingIntentBuilder(String pageId) {
        this.pageId = pageId;
    }

    public BrowsingIntentBuilder hideActionBar() {
        this.hideActionBar = true;
        return this;

    }

    public BrowsingIntentBuilder sticky() {
        isSticky = true;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(GO_TO);
        intent.putExtra(PAGE_KEY, pageId);
        intent.putExtra(HIDE_ACTION_BAR, hideActionBar);
        intent.putExtra(STICKY, isSticky);
        return intent;
    }
}
