package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;

import com.syrivel.android.core.service.template.WebViewJavascriptBridge;

/**
 * Extension of the {@link WebViewJavascriptBridge.WVJBHandler} that is able to handle the call from a WebView and
 * perform an action.
 */
public abstract class JSActionHandler implements WebViewJavascriptBridge.WVJBHandler {

    /**
     * Kept for the handler's whole life and used by subclasses for strings, system services and
     * broadcasts.
     */
    private final Context context;

    /**
     * Build the object. Context is needed as it is used by the various subclasses for their internal calls.
     *
     * @param context A valid and long-living context
     */
    JSActionHandler(Context context) {
        this.context = context;
    }

    /**
     * Returns the context of the handler
     *
     * @return the context
     */
    Context getContext() {
        return context;
    }
}
