/*
 * Hooks the push login behavior into login provider factories by wrapping each factory it is given
 * in a LoginProviderFactoryDecorated.
 */
package com.syrivel.atouch.plugin.pushnotification.login;

import com.syrivel.atouch.domain.login.LoginProviderFactory;
import com.syrivel.atouch.infrastructure.android.decorator.LoginProviderFactoryDecorator;

public class LoginProviderFactoryDecoratorTask implements LoginProviderFactoryDecorator{

    @Override
    public LoginProviderFactory decorate(LoginProviderFactory factory) {
        return new LoginProviderFactoryDecorated(factory);
    }
}
