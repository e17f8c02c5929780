/*
 * Creates a login provider for a context that uses the given login data store.
 */
package com.syrivel.atouch.domain.login;

import android.content.Context;

public interface LoginProviderFactory {

    LoginProvider createLoginProvider(Context context, LoginDataProvider dataProvider);
}
