/*
 * Opens targetUrl in a web view activity with the caller's extras attached, starting it directly
 * with startActivity rather than by broadcast.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.common.util.StringUtil;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

/**
 * Execute a 'OpenURLWithAuthentication' from tSmartAction.
 */
public class OpenURLWithAuthentication implements SmartAction {

    private final String targetUrl;

    public OpenURLWithAuthentication(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public void execute(final Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(final Context context, final Bundle extras) {
        // A null or empty URL shows a long "URL is not valid" toast and starts nothing. Any other
        // text is passed to the web view intent as it stands.
        if (StringUtil.isNotNullAndNotEmpty(targetUrl)) {
            final Intent intent = NavigationIntentFactory.buildOpenWebViewIntent(context, targetUrl);
            intent.putExtras(extras);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "URL is not valid", Toast.LENGTH_LONG).show();
        }
    }

}
