/*
 * Creates a fresh PolicyPreferenceBuilder for each preference fragment it is given, so the policy
 * entry can be plugged into any PreferenceBuilderFactory-driven settings screen.
 */
package com.syrivel.infrastructure.android.activity.policy;

import android.support.v7.preference.PreferenceFragmentCompat;

import com.syrivel.atouch.infrastructure.android.preference.PreferenceBuilderFactory;
import com.syrivel.atouch.infrastructure.android.preference.PreferencesBuilder;

public class PolicyPreferenceBuilderFactory implements PreferenceBuilderFactory {
    @Override
    public PreferencesBuilder createPreferenceBuilder(PreferenceFragmentCompat preferenceFragment) {
        return new PolicyPreferenceBuilder(preferenceFragment);
    }
}
