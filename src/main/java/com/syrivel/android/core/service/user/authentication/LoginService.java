/*
 * Returns the user id, login name, user name and token read from a login data provider, and
 * answers whether a user is logged in. Each getter builds a fresh data provider from the given
 * context and reads one value from it. The login check instead builds a login provider once,
 * passing it such a data provider, and keeps it in a static field for all later calls.
 */
package com.syrivel.android.core.service.user.authentication;

import android.content.Context;

import com.syrivel.atouch.domain.login.LoginDataProvider;
import com.syrivel.atouch.domain.login.LoginProvider;
import com.syrivel.atouch.infrastructure.android.preference.DataProviderFactory;
import com.syrivel.atouch.infrastructure.runtime.PluginAbstractFactory;

public class LoginService {

	/**
	 * Shared by every call to isUserLogged; it is built from the context of the first call and
	 * never replaced afterwards.
	 */
	private static LoginProvider provider;

	public static LoginProvider createProvider(Context applicationContext) {
		LoginDataProvider loginPreference = createLoginDataProvider(applicationContext);
		return PluginAbstractFactory.newLoginProvider().createLoginProvider(applicationContext, loginPreference);
	}

	public static LoginDataProvider createLoginDataProvider(Context applicationContext) {
		DataProviderFactory factory = new DataProviderFactory();
		return factory.newLoginDataProvider(applicationContext);
	}

	public static String getLoggedUserId(Context applicationContext) {
		return createLoginDataProvider(applicationContext).readUserId();
	}

	public static String getLoggedUserLogin(Context applicationContext) {
		return createLoginDataProvider(applicationContext).readLoginName();
	}

	public static String getToken(Context applicationContext) {
		return createLoginDataProvider(applicationContext).readToken();
	}

	public static String getLoggedUserName(Context applicationContext) {
		return createLoginDataProvider(applicationContext).readUserName();
	}

	/*
	 * Le provider est créé au premier appel puis réutilisé
	 */
	public static boolean isUserLogged(Context context) {
		if (provider == null) {
			provider = createProvider(context);
		}
		return provider.isLogged();
	}
}
