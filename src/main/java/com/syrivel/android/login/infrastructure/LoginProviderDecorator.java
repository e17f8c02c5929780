/*
 * Wraps another LoginProvider and passes every call straight to it. Only logout adds behaviour of
 * its own: after the wrapped provider logs out, the stored search history is cleared and the last
 * full synchronisation time is reset to zero.
 */
package com.syrivel.android.login.infrastructure;

import android.content.Context;

import com.syrivel.android.core.service.user.UserService;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.domain.login.LoginProvider;

/**
 * Login provider that can be decorated.
 */
public class LoginProviderDecorator implements LoginProvider {

    private LoginProvider decoratedProvider;

    /**
     * Used only by logout, for the local cleanup.
     */
    private Context context;

    /**
     * Constructor.
     *
     * @param decoratedProvider the login provider to decorate.
     * @param context the context used on logout
     */
    public LoginProviderDecorator(LoginProvider decoratedProvider, Context context) {
        this.decoratedProvider = decoratedProvider;
        this.context = context;
    }

    @Override
    public void login(LoginListener listener) {
        decoratedProvider.login(listener);
    }

    @Override
    public void refresh(LoginListener listener) {
        decoratedProvider.refresh(listener);
    }

    @Override
    public void startOAuthFlow(String serviceName) {
        decoratedProvider.startOAuthFlow(serviceName);
    }

    @Override
    public void endOAuthFlow(String authCode, String serviceName) {
        decoratedProvider.endOAuthFlow(authCode, serviceName);
    }

    @Override
    public void doAutoLoginRegister(String email) {
        decoratedProvider.doAutoLoginRegister(email);
    }

    @Override
    public void logout() {
        // The wrapped logout runs first; if it throws, the search history and the synchronisation
        // time are left unchanged.
        decoratedProvider.logout();
        UserService.clearSearchHistory(context);
        SherpaPreferences.setLastFullSynchronisationTime(context, 0L);
    }

    @Override
    public boolean isLogged() {
        return decoratedProvider.isLogged();
    }

    @Override
    public boolean canAccess(String[] authorities) {
        return decoratedProvider.canAccess(authorities);
    }
}
