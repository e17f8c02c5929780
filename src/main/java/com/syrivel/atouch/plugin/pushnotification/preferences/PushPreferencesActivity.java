/*
 * Shows the push notification settings by placing PushPreferencesFragment in the activity's
 * content area, with a title set from resources.
 */
package com.syrivel.atouch.plugin.pushnotification.preferences;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrivel.atouch.plugin.pushnotification.R;

/**
 * Push notification settings screen (sound, vibration): hosts PushPreferencesFragment.
 */
public class PushPreferencesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.push_preference_settings_title);

        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy. The tag is the
        // class's simple name, so the fragment can be found by tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new PushPreferencesFragment(), PushPreferencesFragment.class.getSimpleName())
                    .commit();
        }
    }
}
