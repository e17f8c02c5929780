/*
 * Replies to JavaScript with the stored user's details, reusing the login action's user lookup
 * without starting a login.
 */
package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;

import com.syrivel.android.core.service.template.WebViewJavascriptBridge;

/**
 * Return user information to the Template
 */
class UserAction extends JSActionHandler {
    UserAction(Context context) {
        super(context);
    }

    @Override
    public void handle(Object o, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // Yields the id/username/jwt object, or USER_ERROR data when no user ID is stored.
        callback.callback(new LoginAction(getContext()).getUser());
    }
}
