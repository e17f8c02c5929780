package com.syrivel.infrastructure.android.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrivel.android.R;

/**
 * Hosts the {@link SettingsFragment}: manual synchronization, agenda notifications, extra settings and the about line.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);
        // Only the first creation adds the fragment; a restored activity gets it back from its
        // saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
