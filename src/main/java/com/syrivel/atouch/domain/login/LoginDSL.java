package com.syrivel.atouch.domain.login;

import android.content.Context;

import com.syrivel.android.core.service.user.authentication.LoginService;

/**
 * Entry point to ask for a logged user.
 */
public class LoginDSL {

    /**
     * Notifies the listener at once when the user is logged, else starts the login.
     *
     * @param context  the context
     * @param listener notified when the login ends
     */
    public static void login(Context context, LoginListener listener) {
        // An already logged user gets onSuccess at once on the calling thread; otherwise the
        // listener is handed to the login provider.
        if (LoginService.isUserLogged(context)) {
            listener.onSuccess();
        } else {
            LoginService.createProvider(context).login(listener);
        }
    }
}
