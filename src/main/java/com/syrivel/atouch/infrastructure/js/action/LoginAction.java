package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;

import com.syrivel.android.core.service.template.WebViewJavascriptBridge;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.infrastructure.android.service.UserLoginService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action that logs the user into the app.
 * After the login is done, it will reply with the information of the user
 */
class LoginAction extends JSActionHandler {

    LoginAction(Context context) {
        super(context);
    }

    /**
     * Gets the user information from the login service. If no user ID is stored, error data is returned instead.
     *
     * @return the user information
     */
    public Object getUser() {
        UserLoginService uls = UserLoginService.fromContext(getContext());
        String userId = uls.getUserId();
        // A null or empty stored user ID gives USER_ERROR data instead of user information.
        if (StringUtils.isNotNullAndNotEmpty(userId)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("id", userId);
                // The "username" field carries getUserUDID(), and "password" is always sent empty.
                obj.put("username", uls.getUserUDID());
                obj.put("password", "");
                obj.put("jwt", uls.getUserToken());
                return obj;
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON failure is returned as INTERNAL_ERROR data with the exception message,
                // not thrown.
                return WebViewJavascriptBridge.createErrorData(WebViewJavascriptBridge.ErrorCode.INTERNAL_ERROR, e.getMessage());
            }
        } else {
            return WebViewJavascriptBridge.createErrorData(WebViewJavascriptBridge.ErrorCode.USER_ERROR, "User ID not found");
        }
    }

    /**
     * Starts a login using the domain layer
     *
     * @param o            the data from the js
     * @param jsCallback the callback used to complete the action
     */
    @Override
    public void handle(Object o, final WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {

        // The reply is sent later, from the listener, once the login ends either way.
        LoginDSL.login(getContext(), new LoginListener() {
            @Override
            public void onSuccess() {
                // Reads the stored user again after login, so USER_ERROR data can still come back
                // if no user ID was stored.
                jsCallback.callback(LoginAction.this.getUser());
            }

            @Override
            public void onError() {
                jsCallback.callback(WebViewJavascriptBridge.createErrorData(WebViewJavascriptBridge.ErrorCode.USER_ERROR, "Error happened during login action."));
            }
        });
    }
}
