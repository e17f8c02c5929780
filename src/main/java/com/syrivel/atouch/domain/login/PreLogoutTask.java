package com.syrivel.atouch.domain.login;

import android.content.Context;

/**
 * Task run before the user is logged out, loaded as a plug-in.
 */
public interface PreLogoutTask {

    /**
     * Runs before the logout, while the user is still logged in.
     */
    void onLogout(Context context);
}
