/*
 * Holds a context and exposes the current user's locale, login, name, id and token by forwarding
 * each call to LocaleService or LoginService. Nothing is cached, so every call reads the current
 * values. Instances come only from fromContext because the constructor is private.
 */
package com.syrivel.infrastructure.android.service;

import android.content.Context;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;

public class UserLoginService {

    private Context context;

    /**
     * All new UserLoginService object will be build using this factory method.
     *
     * @param context a context object.
     * @return UserLoginService object
     */
    public static UserLoginService fromContext(Context context) {
        return new UserLoginService(context);
    }

    private UserLoginService(Context context) {
        this.context = context;
    }

    public String getUserLocale() {
        return LocaleService.getUserCurrentLocaleAsString(context);
    }

    /**
     * The value called UDID here is the logged-in user's login as returned by LoginService.
     */
    public String getUserUDID() {
        return LoginService.getLoggedUserLogin(context);
    }

    public String getUserName() {
        return LoginService.getLoggedUserName(context);
    }

    public String getUserId() {
        return LoginService.getLoggedUserId(context);
    }

    public String getUserToken() {
        return LoginService.getToken(context);
    }
}
