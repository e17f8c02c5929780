/*
 * Login provider factory wrapper: it lets the wrapped factory build the provider, then wraps the
 * result in LoginDecorated with the same context so that logins save the push alias.
 */
package com.syrivel.atouch.plugin.pushnotification.login;

import android.content.Context;

import com.syrivel.atouch.domain.login.LoginDataProvider;
import com.syrivel.atouch.domain.login.LoginProvider;
import com.syrivel.atouch.domain.login.LoginProviderFactory;

class LoginProviderFactoryDecorated implements LoginProviderFactory {


    private final LoginProviderFactory decoratedObjectFactory;

    LoginProviderFactoryDecorated(LoginProviderFactory decoratedObjectFactory) {
        this.decoratedObjectFactory = decoratedObjectFactory;
    }

    @Override
    public LoginProvider createLoginProvider(Context context, LoginDataProvider loginDataProvider) {

        LoginProvider loginProvider = this.decoratedObjectFactory.createLoginProvider(context, loginDataProvider);
        // The context passed to the factory is kept by the wrapper for its login listeners.
        return new LoginDecorated(loginProvider, context);

    }
}
