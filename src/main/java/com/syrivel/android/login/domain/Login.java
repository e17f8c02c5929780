package com.syrivel.android.login.domain;

import android.content.Context;

/**
 * Login operations.
 */
public interface Login {

    /**
     * Initiates login of a user.
     * @param context the application context
     * @param listener a listener for login events (success and failure)
     */
    void startLogin(Context context, WebRequestListener listener);
}
