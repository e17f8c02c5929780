/*
 * Base for observers that each report whether one permission-related feature is on. Each observer
 * shares a PermissionManager, which supplies the Context, and a PermissionCallbacks target.
 * Subclasses implement enabled() and can use selfPermissionGranted for runtime permission checks.
 */
package com.syrivel.infrastructure.android.activity.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Observe status and allow change status settings
 */
abstract class AbstractPermissionStatusObserver {
    private final PermissionManager manager;
    private final PermissionCallbacks callback;

    AbstractPermissionStatusObserver(PermissionManager manager, PermissionCallbacks callback) {
        this.manager = manager;
        this.callback = callback;
    }

    Context getContext() {
        return manager.getContext();
    }

    PermissionManager getPermissionManager() {
        return manager;
    }

    PermissionCallbacks getCallback() {
        return callback;
    }

    /**
     * True only when the app currently holds the given permission in the manager's context,
     * compared against PERMISSION_GRANTED.
     */
    boolean selfPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Get observation permission status
     * @return true = observation is enabled
     */
    protected abstract boolean enabled();
}
