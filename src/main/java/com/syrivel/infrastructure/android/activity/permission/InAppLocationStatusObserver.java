/*
 * Reports the in-app location switch stored in shared preferences under "geolocation_enable_key",
 * which reads as true when unset. While started, a preference listener sends the current value to
 * the manager's fireLocationStatusChanged whenever that key changes, and it ignores other keys.
 */
package com.syrivel.infrastructure.android.activity.permission;

import android.content.SharedPreferences;

import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;

class InAppLocationStatusObserver extends AbstractPermissionStatusObserver {
    private final SharedPreferences.OnSharedPreferenceChangeListener locationReceiver = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("geolocation_enable_key".equals(key)) {
                getPermissionManager().fireLocationStatusChanged(enabled());
            }
        }
    };
    
    private SharedPreferencesWrapper preferencesWrapper;

    InAppLocationStatusObserver(PermissionManager manager, PermissionCallbacks callbacks, SharedPreferencesWrapper preferencesWrapper) {
        super(manager, callbacks);
        this.preferencesWrapper = preferencesWrapper;
    }

    @Override
    public boolean enabled() {
        return preferencesWrapper.readBoolean("geolocation_enable_key", true);
    }

    public void start() {
        // Removing first keeps a second start() from registering the listener twice.
        stop();
        preferencesWrapper.registerOnSharedPreferenceChangeListener(locationReceiver);
    }

    /**
     * Safe to pair with start() in any order, since start() itself calls this before registering.
     */
    public void stop() {
        preferencesWrapper.unregisterOnSharedPreferenceChangeListener(locationReceiver);
    }
}
