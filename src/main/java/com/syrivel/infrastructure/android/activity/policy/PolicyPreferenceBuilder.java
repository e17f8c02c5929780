/*
 * Adds a policy entry to a host preference fragment, but only while PolicyManager reports the
 * policy as on. Tapping the entry opens PolicySettingsActivity.
 */
package com.syrivel.infrastructure.android.activity.policy;

import android.content.Intent;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.gdpr.PolicyManager;
import com.syrivel.atouch.infrastructure.android.preference.PreferencesBuilder;

class PolicyPreferenceBuilder implements PreferencesBuilder {

    private final PreferenceFragmentCompat preferenceFragment;
    private final boolean isOn;

    PolicyPreferenceBuilder(PreferenceFragmentCompat preferenceFragment) {
        super();
        this.preferenceFragment = preferenceFragment;
        // Read once at construction, so a later change to the policy flag takes effect only in a
        // new builder.
        this.isOn = PolicyManager.isPolicyOn(preferenceFragment.getContext());
    }


    @Override
    public void buildPreferenceView(String rootKey) {
        if (isOn) {
            preferenceFragment.addPreferencesFromResource(R.xml.policy_preference);
            // The entry is looked up by its key string resource; if it is absent, no click handler
            // is attached.
            Preference preference = preferenceFragment.findPreference(preferenceFragment.getString(R.string.policy_preference_key));
            if (preference != null) {
                preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(preferenceFragment.getActivity(), PolicySettingsActivity.class);
                        preferenceFragment.startActivity(intent);
                        // Returning false leaves the click unconsumed, so the preference's default
                        // click handling still runs.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Nothing to pause or resume, because the entry keeps no state of its own.
     */
    @Override
    public void pausePreferenceView() {

    }

    @Override
    public void resumePreferenceView() {

    }
}
