/*
 * Factory that gives each preferences fragment its own push-notification preferences builder,
 * bound to that fragment.
 */
package com.syrivel.atouch.plugin.pushnotification.preferences;

import android.support.v7.preference.PreferenceFragmentCompat;

import com.syrivel.atouch.infrastructure.android.preference.PreferenceBuilderFactory;
import com.syrivel.atouch.infrastructure.android.preference.PreferencesBuilder;

public class PreferenceBuilderFactoryTask implements PreferenceBuilderFactory {

    @Override
    public PreferencesBuilder createPreferenceBuilder(PreferenceFragmentCompat preferenceFragment) {
        // A new builder on every call, so no builder state is shared between fragments.
        return new PushPreferencesBuilder(preferenceFragment);
    }
}
