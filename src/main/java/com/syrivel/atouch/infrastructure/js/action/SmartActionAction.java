package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.core.service.template.WebViewJavascriptBridge;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

/**
 * Smart Action action handler
 */
class SmartActionAction extends JSActionHandler {

    SmartActionAction(Context context) {
        super(context);
    }

    /**
     * Handle call to the Smart Action native action
     *
     * @param o the data that identify the action and can be used to perform it
     */
    @Override
    public void handle(Object o, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        // Null data or data whose text is empty is ignored, and no reply is sent.
        if (o != null && StringUtils.isNotNullAndNotEmpty(o.toString())) {

            // The data text is used as the smart action identifier for the broadcast intent.
            Intent mainActionIntent = NavigationIntentFactory.newSmartActionIntent(o.toString(), getContext());
            getContext().sendBroadcast(mainActionIntent);

            if (jsCallback != null) {
                // The empty reply only acknowledges that the broadcast was sent.
                jsCallback.callback("");
            }
        }
    }
}
