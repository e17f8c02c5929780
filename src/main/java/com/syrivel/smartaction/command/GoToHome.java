/*
 * Sends a broadcast that navigates to a home page, either a given page and tab or the default one,
 * with the caller's extras merged into the intent.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

class GoToHome implements SmartAction {

    private String pageId = null;
    private String tabId = null;

    public GoToHome() {
    }

    public GoToHome(String pageId) {
        this.pageId = pageId;
    }

    public GoToHome(String pageId, String tabId) {
        this.pageId = pageId;
        this.tabId = tabId;
    }

    @Override
    public void execute(Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        Intent intent;
        // A null or empty pageId picks the default home intent, and tabId is then ignored. When a
        // page is given, tabId may still be null, as with the one-argument constructor.
        if (StringUtils.isNotNullAndNotEmpty(pageId)) {
            intent = NavigationIntentFactory.buildGoToHomePageIntent(context, pageId, tabId);
        } else {
            intent = NavigationIntentFactory.buildGoToHomePageIntent(context);
        }
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
