/*
 * Answers a JavaScript call by asking UserDataService to build a full user-data sync with the
 * handler's context.
 */
package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;

import com.syrivel.android.core.service.template.WebViewJavascriptBridge;
import com.syrivel.atouch.infrastructure.android.service.UserDataService;

/**
 * Action that simply make a full sync
 */
class SynchronizeUserDataAction extends JSActionHandler {
    SynchronizeUserDataAction(Context context) {
        super(context);
    }

    @Override
    public void handle(Object o, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // The string argument tags where the sync request came from; the JS data and callback are
        // not used.
        UserDataService.buildFullSync(getContext(), true, "JSActionHandler.SynchronizeUserDataAction");
    }
}
