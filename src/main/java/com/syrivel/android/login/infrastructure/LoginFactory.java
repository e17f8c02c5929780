package com.syrivel.android.login.infrastructure;

import com.syrivel.android.login.domain.Login;
import com.syrivel.android.login.domain.LoginDecorator;
import com.syrivel.atouch.infrastructure.runtime.Decorator;

/**
 * Creates the login object.
 */
public class LoginFactory {

    /**
     * Create a new login decorated with all login decorator implementations.
     * @param username the username
     * @param password the password
     * @return the decorated login
     */
    public static Login newLogin(String username, String password) {
        // The web request login is wrapped with the implementations of LoginDecorator, so callers
        // never receive WebRequestLogin directly.
        return (Login) Decorator.<Login>decorate(new WebRequestLogin(username, password))
                .withImplementationsOf(LoginDecorator.class);
    }

}
