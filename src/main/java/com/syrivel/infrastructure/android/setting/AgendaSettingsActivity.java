/*
 * Sets the title from a string resource and shows the agenda settings fragment over the whole
 * content area.
 */
package com.syrivel.infrastructure.android.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrivel.android.R;

/**
 * Hosts the {@link AgendaSettingsFragment}: sound and vibration of the agenda reminders.
 */
public class AgendaSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.notification_agenda_title);
        // Only on first creation: after a recreation the fragment manager restores the fragment
        // itself, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new AgendaSettingsFragment())
                    .commit();
        }
    }
}
