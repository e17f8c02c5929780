/*
 * Describes logging in, refreshing and logging out, the start and end of an OAuth flow for a
 * provider id, and checking access against a list of authority names.
 */
package com.syrivel.atouch.domain.login;

/**
 * Logs the app user in and out.
 */
public interface LoginProvider {

    void login(LoginListener listener);

    void refresh(LoginListener listener);

    void startOAuthFlow(String providerId);

    void endOAuthFlow(String token, String providerId);

    void doAutoLoginRegister(String providerId);

    void logout();

    boolean isLogged();

    boolean canAccess(String[] authorities);
}
