/*
 * Lets the WebView's JavaScript start a logout of the current user through LogoutUtils, which is
 * built with the handler's context and a null second argument.
 */
package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;

import com.syrivel.android.core.service.template.WebViewJavascriptBridge;
import com.syrivel.infrastructure.android.view.utils.LogoutUtils;

/**
 * Sends the action of disconnecting the user from the app.
 */
class LogoutAction extends JSActionHandler {
    LogoutAction(Context context) {
        super(context);
    }

    @Override
    public void handle(Object o, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // The JS data and callback are not used, so the handler only starts the logout.
        new LogoutUtils(getContext(), null).beginLogout();
    }
}
