/*
 * Builds one entry in a host preferences fragment that leads to the push settings. When the entry
 * is clicked, it opens PushPreferencesActivity if notifications are enabled, and the system
 * notification settings otherwise. The permission manager reports notification status through
 * PermissionListener, which switches the entry's title and icon between the normal and the
 * enable-notifications look. buildPreferenceView must run before any status callback, because the
 * listener uses the preference it finds. Pause and resume turn the manager's observers off and on.
 */
package com.syrivel.atouch.plugin.pushnotification.preferences;

import android.content.Intent;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.syrivel.atouch.infrastructure.android.preference.PreferencesBuilder;
import com.syrivel.atouch.plugin.pushnotification.R;
import com.syrivel.infrastructure.android.activity.permission.PermissionCallbacks;
import com.syrivel.infrastructure.android.activity.permission.PermissionManager;

class PushPreferencesBuilder implements PreferencesBuilder {
    private final PermissionManager permissionManager;
    private final PreferenceFragmentCompat preferenceFragment;
    /**
     * Set by buildPreferenceView, and null until then or when the key is not in the inflated XML.
     */
    private Preference preference;

    PushPreferencesBuilder(final PreferenceFragmentCompat preferenceFragment) {
        this.preferenceFragment = preferenceFragment;
        // The listener is bound here, before the preference field is set.
        permissionManager = PermissionManager.newInstance(preferenceFragment.getActivity(), new PermissionListener());
    }

    @Override
    public void buildPreferenceView(String rootKey) {
        preferenceFragment.addPreferencesFromResource(R.xml.push_preference);

        preference = preferenceFragment.findPreference(preferenceFragment.getString(R.string.push_preference_key));
        if (preference != null) {
            // Reports the current status once, so the title and icon match the real state as soon
            // as the entry is shown.
            permissionManager.fireNotificationStatusChanged(permissionManager.isNotificationEnabled());

            //region Preference click listener
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (permissionManager.isNotificationEnabled()) {
                        Intent intent = new Intent(preferenceFragment.getActivity(), PushPreferencesActivity.class);
                        preferenceFragment.startActivity(intent);
                    } else {
                        permissionManager.showNotificationSettings(preferenceFragment.getActivity());
                    }
                    // Returning false leaves the click unconsumed, so the preference's default
                    // click handling can still run.
                    return false;
                }
            });
            //endregion
        }
    }

    @Override
    public void pausePreferenceView() {
        // Stops status observation while the screen is paused.
        permissionManager.resumeObservers(false);
    }

    @Override
    public void resumePreferenceView() {
        permissionManager.resumeObservers(true);
    }

    //region Permission Listener
    private class PermissionListener implements PermissionCallbacks {
        @Override
        public void onNotificationStatusChanged(boolean isNotificationEnabled) {
            // Relies on buildPreferenceView having found the preference.
            preference.setTitle(isNotificationEnabled ? R.string.push_preference_settings_title : R.string.push_preference_settings_title_enable);
            preference.setIcon(isNotificationEnabled ? R.drawable.ic_notification : R.drawable.ic_warning);
        }

        @Override
        public void onBluetoothStatusChanged(int bluetoothStatus) {
            //Do nothing
        }

        @Override
        public void onLocationStatusChanged(boolean isLocationEnabled) {
            //Do nothing
        }
    }
    //endregion
}
