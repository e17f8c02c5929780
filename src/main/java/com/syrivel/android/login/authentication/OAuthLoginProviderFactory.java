/*
 * Builds the app's LoginProvider by wrapping a new OAuthLoginProvider for the given data provider
 * in LoginProviderDecorator.
 */
package com.syrivel.android.login.authentication;

import android.content.Context;

import com.syrivel.android.login.infrastructure.LoginProviderDecorator;
import com.syrivel.atouch.domain.login.LoginDataProvider;
import com.syrivel.atouch.domain.login.LoginProvider;
import com.syrivel.atouch.domain.login.LoginProviderFactory;

public class OAuthLoginProviderFactory implements LoginProviderFactory {

    public OAuthLoginProviderFactory() {
    }

    @Override
    public LoginProvider createLoginProvider(Context context, LoginDataProvider dataProvider) {

        // Each call makes a new provider, but all of them share the static listener and silent
        // flag.
        return new LoginProviderDecorator(new OAuthLoginProvider(dataProvider, context), context);
    }
}
