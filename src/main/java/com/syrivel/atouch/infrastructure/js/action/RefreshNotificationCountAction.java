/*
 * Bridges a JavaScript call to the shared NotificationCounterChecker instance so the notification
 * count is checked again right away.
 */
package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;

import com.syrivel.android.core.service.template.WebViewJavascriptBridge;
import com.syrivel.android.uicomponents.menu.NotificationCounterChecker;

/**
 * Forces a refresh of the notification count.
 */
class RefreshNotificationCountAction extends JSActionHandler {
    RefreshNotificationCountAction(Context context) {
        super(context);
    }

    @Override
    public void handle(Object o, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // The true flag forces the check; the JS data and callback are not used.
        NotificationCounterChecker.getInstance().check(getContext(), true);
    }
}
