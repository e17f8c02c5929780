/*
 * Shows a screen of toggles whose keys come from PushPreferencesProvider. Each toggle starts at
 * its stored value, and each change is written back into the provider. On stop, the provider is
 * saved and an OnPreferencesEvent is posted on the event bus, so the push client learns of the new
 * settings each time the screen goes away.
 */
package com.syrivel.atouch.plugin.pushnotification.preferences;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.TwoStatePreference;

import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.plugin.pushnotification.OnPreferencesEvent;
import com.syrivel.atouch.plugin.pushnotification.R;
import com.syrivel.infrastructure.android.activity.permission.PushPreferencesProvider;

public class PushPreferencesFragment extends PreferenceFragmentCompat {
    private PushPreferencesProvider prefStorage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation happens here rather than in onCreatePreferences, which is left empty.
        addPreferencesFromResource(R.xml.push_preference_screen);
        prefStorage = new PushPreferencesProvider(getActivity());
        // Must come after prefStorage exists, since every toggle is loaded from it.
        initPreferenceList(getPreferenceScreen());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onStop() {
        super.onStop();
        notifyPushNotificationClient();
    }

    private void notifyPushNotificationClient() {
        prefStorage.save();
        BaseEventBus.post(new OnPreferencesEvent());
    }

    private void initPreferenceList(PreferenceGroup group) {
        for (int prefId : PushPreferencesProvider.getPrefKeyIds()) {
            // The cast assumes every key id names a two-state preference in the XML.
            TwoStatePreference preference = (TwoStatePreference) group.findPreference(getActivity().getString(prefId));
            preference.setChecked(prefStorage.get(preference.getKey()));
            preference.setOnPreferenceChangeListener(onItemClicked);
        }
    }

    private final Preference.OnPreferenceChangeListener onItemClicked = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Stores true only if the new value is true and the toggle is enabled, so switching on
            // a disabled toggle stores false.
            prefStorage.set(preference.getKey(), newValue.equals(true) && preference.isEnabled());
            // Accepting the change lets the toggle update on screen.
            return true;
        }
    };
}
