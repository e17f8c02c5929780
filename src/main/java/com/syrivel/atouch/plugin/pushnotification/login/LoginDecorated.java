/*
 * Login provider wrapper that delegates every operation to another provider. It also wraps the
 * listener given to login, so that a successful login first saves the stored push alias. The
 * context taken at construction is handed to each such listener wrapper.
 */
package com.syrivel.atouch.plugin.pushnotification.login;

import android.content.Context;

import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.domain.login.LoginProvider;

class LoginDecorated implements LoginProvider {


    private LoginProvider decoratedObject;
    private Context context;

    LoginDecorated(LoginProvider decoratedObject, Context context) {
        this.decoratedObject = decoratedObject;
        this.context = context;
    }

    @Override
    public void login(LoginListener listener) {


        // A new listener wrapper is made on each call, around the caller's listener.
        this.decoratedObject.login(new LoginListenerDecorated(context, listener));

    }

    @Override
    public void refresh(LoginListener listener) {
        // The listener passes through unwrapped, so a refresh does not trigger the alias save done
        // after login.
        this.decoratedObject.refresh(listener);
    }

    @Override
    public void startOAuthFlow(String oauth_callback) {
        this.decoratedObject.startOAuthFlow(oauth_callback);
    }

    @Override
    public void endOAuthFlow(String oauth_verifier, String oauth_token) {
        this.decoratedObject.endOAuthFlow(oauth_verifier, oauth_token);
    }

    @Override
    public void doAutoLoginRegister(String autologin_token) {
        this.decoratedObject.doAutoLoginRegister(autologin_token);
    }

    @Override
    public void logout() {
        this.decoratedObject.logout();
    }

    @Override
    public boolean isLogged() {
        return this.decoratedObject.isLogged();
    }

    @Override
    public boolean canAccess(String[] permissions) {
        return this.decoratedObject.canAccess(permissions);
    }


}
