/*
 * Login listener wrapper that, on success, reads the push alias from shared preferences and, if it
 * is not empty, saves it through DatabaseReader before notifying the wrapped listener. Errors are
 * forwarded unchanged.
 */
package com.syrivel.atouch.plugin.pushnotification.login;

import android.content.Context;

import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;
import com.syrivel.atouch.plugin.pushnotification.DatabaseReader;

public class LoginListenerDecorated implements LoginListener {

    private Context context;
    private LoginListener decoratedObject;
    /**
     * Preference key for the push alias, also read by the pre-logout task to remove the same
     * token.
     */
    public static final String PUSH_NOTIFICATION_ALIAS = "urban_token";

    LoginListenerDecorated(Context context, LoginListener decoratedObject) {

        this.context = context;
        this.decoratedObject = decoratedObject;
    }

    @Override
    public void onSuccess() {

        SharedPreferencesWrapper sharedPreferencesWrapper = new SharedPreferencesWrapper(context);
        String alias = sharedPreferencesWrapper.readString(PUSH_NOTIFICATION_ALIAS);

        if (!alias.isEmpty()) {

            DatabaseReader databaseReader = new DatabaseReader(context);
            databaseReader.onSaveToken(alias);
        }

        // The wrapped listener is told of success only after the save call returns.
        this.decoratedObject.onSuccess();
    }

    @Override
    public void onError() {

        this.decoratedObject.onError();


    }
}
