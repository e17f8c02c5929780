/*
 * Registered as "templatedata" by JSBridgeTemplateEngineDecorator, so a script calling it must not
 * wait for a reply.
 */
package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;

import com.syrivel.android.core.service.template.WebViewJavascriptBridge;

class GetTemplateDataAction extends  JSActionHandler {

    GetTemplateDataAction(Context context) {
        super(context);
    }

    @Override
    public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        // Intentionally does nothing; the request is not answered.
    }
}
