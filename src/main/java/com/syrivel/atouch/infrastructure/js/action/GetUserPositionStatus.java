/*
 * Replies with a JSON object whose single boolean "geoloc_available" is true when the no-argument
 * CurrentUserPositionProvider.resolve() returns non-null, and false when it returns null. It does
 * not wait for a position fix. A JSONException is sent back as an INTERNAL_ERROR with its message.
 */
package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;

import com.syrivel.android.core.service.template.WebViewJavascriptBridge;
import com.syrivel.atouch.domain.geolocalization.CurrentUserPositionProvider;

import org.json.JSONException;
import org.json.JSONObject;

class GetUserPositionStatus extends JSActionHandler {

    GetUserPositionStatus(Context context) {
        super(context);
    }

    @Override
    public void handle(Object data, final WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("geoloc_available", CurrentUserPositionProvider.resolve() == null ? false : true);
            jsCallback.callback(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            jsCallback.callback(WebViewJavascriptBridge.createErrorData(WebViewJavascriptBridge.ErrorCode.INTERNAL_ERROR,
                    e.getMessage()));
        }
    }
}
