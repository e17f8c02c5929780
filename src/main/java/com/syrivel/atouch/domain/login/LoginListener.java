package com.syrivel.atouch.domain.login;

import com.syrivel.android.login.infrastructure.NullLoginListener;

/**
 * Listener notified at the end of a login attempt.
 */
public interface LoginListener {

    /**
     * Shared listener for callers that do not need the outcome.
     */
    LoginListener NULL = new NullLoginListener();

    void onSuccess();

    void onError();
}
