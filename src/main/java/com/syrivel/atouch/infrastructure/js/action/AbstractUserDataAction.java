/*
 * Base class for bridge actions that work on the logged-in user's data. handle checks for a
 * logged-in user, passes the request and user id to the subclass's getCallbackAsObject, and sends
 * the result to the script. A missing user produces a USER_ERROR carrying the localized
 * login-required text. Any exception is logged and sent back as an INTERNAL_ERROR with its
 * message. Each instance holds its own Gson from GsonCustomBuilder for subclasses to use.
 */
package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.syrivel.android.R;
import com.syrivel.android.core.service.template.WebViewJavascriptBridge;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.utils.StringUtils;

abstract class AbstractUserDataAction extends JSActionHandler {
    private final Gson gson;

    AbstractUserDataAction(Context context) {
        super(context);
        this.gson = GsonCustomBuilder.newBuilder();
    }

    @Override
    public void handle(Object requestData, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        try {
            String userID = LoginService.getLoggedUserId(getContext());
            if (StringUtils.isNullOrEmpty(userID)) {
                jsCallback.callback(WebViewJavascriptBridge.createErrorData(WebViewJavascriptBridge.ErrorCode.USER_ERROR,
                        getContext().getString(R.string.login_required)));
                // Without this return the subclass would run with an empty user id after the error
                // reply.
                return;
            }
            jsCallback.callback(getCallbackAsObject(requestData, userID));
        } catch (Exception e) {
            Log.e(getClass().getName(), "Internal error in UserData action.", e);
            jsCallback.callback(WebViewJavascriptBridge.createErrorData(WebViewJavascriptBridge.ErrorCode.INTERNAL_ERROR,
                    e.getMessage()));
        }
    }

    /**
     * Subclasses receive the raw request, which they cast to a JSON string, and a non-empty user
     * id. The returned object is sent as is, and a thrown exception becomes an INTERNAL_ERROR
     * reply.
     */
    abstract Object getCallbackAsObject(Object requestData, String userID) throws Exception;

    Gson getGson() {
        return gson;
    }
}
