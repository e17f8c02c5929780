/*
 * Shows the agenda reminder screen, which has two toggles for sound and vibration that are backed
 * by SherpaPreferences. onCreate inflates the XML screen and opens the preference store. It then
 * attaches change listeners that write each new value through the store, and finally sets each
 * toggle's checked state from the stored value and enables it. Both preferences must be found by
 * key before listeners or state can be applied.
 */
package com.syrivel.infrastructure.android.setting;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.TwoStatePreference;

import com.syrivel.android.R;
import com.syrivel.android.core.settings.SherpaPreferences;

public class AgendaSettingsFragment extends PreferenceFragmentCompat {

    private SherpaPreferences prefs;
    private TwoStatePreference notificationAgendaSoundPreference;
    private TwoStatePreference notificationAgendaVibrationPreference;

    /**
     * Left empty because the screen is added in onCreate through addPreferencesFromResource.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen must be added before initAgendaPreferences runs, otherwise findPreference
        // returns null and attaching the listeners throws a NullPointerException.
        addPreferencesFromResource(R.xml.agenda_preference_screen);
        prefs = SherpaPreferences.open(getActivity());
        initAgendaPreferences();
        setNotificationState();
    }

    private void initAgendaPreferences() {
        String soundKey = getString(R.string.notification_agenda_sound_checkbox_preference);
        String vibrationKey = getString(R.string.notification_agenda_vibration_checkbox_preference);

        notificationAgendaSoundPreference = (TwoStatePreference) findPreference(soundKey);
        notificationAgendaVibrationPreference = (TwoStatePreference) findPreference(vibrationKey);

        notificationAgendaSoundPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The returned boolean decides whether the toggle accepts the new value, so the
                // checkbox flips only when the store call reports true; newValue is the toggle's
                // new state as a Boolean.
                return prefs.storeAgendaReminderSound((Boolean) newValue);
            }
        });
        notificationAgendaVibrationPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return prefs.storeAgendaReminderVibration((Boolean) newValue);
            }
        });
    }

    private void setNotificationState() {
        // Reads the current stored values after the listeners are attached, so the screen opens
        // matching what was last saved.
        notificationAgendaSoundPreference.setChecked(prefs.isAgendaReminderSoundActivated());
        notificationAgendaVibrationPreference.setChecked(prefs.isAgendaReminderVibrationActivated());
        notificationAgendaSoundPreference.setEnabled(true);
        notificationAgendaVibrationPreference.setEnabled(true);
    }



}
