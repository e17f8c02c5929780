/*
 * Hosts the privacy settings fragment in the activity's root content view, under the policy title.
 */
package com.syrivel.infrastructure.android.activity.policy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrivel.android.R;

/**
 * Privacy settings screen (settings, "Privacy"): hosts PolicySettingsFragment.
 */
public class PolicySettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.policy_preference_title);

        // Only on first creation; after a recreation the fragment manager restores the fragment,
        // and replacing it would discard its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new PolicySettingsFragment(), PolicySettingsFragment.class.getSimpleName())
                    .commit();
        }
    }
}
