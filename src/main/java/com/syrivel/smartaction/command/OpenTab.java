/*
 * Broadcasts a go-to-page-and-tab intent built from a colon-separated parameter holding the menu
 * type, page ID and tab ID, with the caller's extras merged in.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

/**
 * Open a Tab
 *
 */
public class OpenTab implements SmartAction {

    private final String parameter;

    public OpenTab(final String parameter) {
        this.parameter = parameter;
    }

    @Override
    public void execute(final Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(final Context context, final Bundle extras) {
        // Missing parts become empty strings. "m:p:t" gives m, p and t, while "m" gives m with an
        // empty page and tab. Because split drops trailing empty strings, "m::" also yields only
        // m. Parts past the third are ignored.
        final String[] parameterSplitted = parameter.split(":");

        final String menuType = (parameterSplitted.length > 0) ? parameterSplitted[0] : "";
        final String pageID = (parameterSplitted.length > 1) ? parameterSplitted[1] : "";
        final String tabID = (parameterSplitted.length > 2) ? parameterSplitted[2] : "";

        final Intent intent = NavigationIntentFactory.buildGoToPageAndTabIntent(context, menuType, pageID, tabID);
        intent.putExtras(extras);

        context.sendBroadcast(intent);
    }
}
