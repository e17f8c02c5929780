package com.syrivel.android.login.infrastructure;

import com.syrivel.atouch.domain.login.LoginListener;

/**
 * Null object for the login listener.
 */
public class NullLoginListener implements LoginListener {

    /**
     * Both callbacks do nothing, for callers that need no login notification.
     */
    @Override
    public void onSuccess() {
        // Null Object
    }

    @Override
    public void onError() {
        // Null Object
    }
}
