/*
 * Broadcasts a chat navigation intent for targetUrl, with the caller's extras attached.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.common.util.StringUtil;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

public class OpenChat implements SmartAction {

    private final String targetUrl;

    public OpenChat(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public void execute(Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        // Only emptiness is checked. A null or empty targetUrl shows a long "URL is not valid"
        // toast and broadcasts nothing, while any other text is passed on as it stands.
        if (StringUtil.isNotNullAndNotEmpty(targetUrl)) {
            Intent intent = NavigationIntentFactory.buildGoToChatIntent(context, targetUrl);
            intent.putExtras(extras);
            context.sendBroadcast(intent);
        } else {
            Toast.makeText(context, "URL is not valid", Toast.LENGTH_LONG).show();
        }
    }

}
