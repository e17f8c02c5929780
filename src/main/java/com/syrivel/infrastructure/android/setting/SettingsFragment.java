/*
 * Builds the main settings screen. onCreatePreferences inflates the settings XML and sets the
 * about summary. It hooks the manual sync and agenda entries, then adds plugin-supplied preference
 * sections under a shared parent key, or removes that parent when no plugin supplies any. The
 * builders created for plugins are kept in a list so that lifecycle callbacks reach them: onStart
 * resumes each builder's view and onDestroy pauses each one.
 */
package com.syrivel.infrastructure.android.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.preference.PreferenceBuilderFactory;
import com.syrivel.atouch.infrastructure.android.preference.PreferencesBuilder;
import com.syrivel.atouch.infrastructure.android.service.IForceUpdate;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Filled by initExtraSettings and walked by onStart and onDestroy; it stays empty when no
     * plugin factories exist.
     */
    private List<PreferencesBuilder> preferenceBuilders = new ArrayList<PreferencesBuilder>();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.settings, rootKey);
        // The version preference must exist in R.xml.settings, since initAboutText uses the lookup
        // result without a null check, unlike the sync and agenda lookups.
        initAboutText();
        initSynchronizationPreferences();
        initAgendaPreferences();
        initExtraSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives each plugin builder its pause call when the fragment is destroyed.
        for (PreferencesBuilder preferencesBuilder : preferenceBuilders) {
            preferencesBuilder.pausePreferenceView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreatePreferences runs during onCreate, so the builder list is already filled when
        // onStart walks it.
        for (PreferencesBuilder preferencesBuilder : preferenceBuilders) {
            preferencesBuilder.resumePreferenceView();
        }
    }

    private void initAboutText() {
        String versionKey = getString(R.string.preference_version_key);
        Preference about = findPreference(versionKey);
        // The summary carries the version name, the locale revision and the current year from
        // SettingUtil.
        String aboutText = SettingUtil.getAboutApplicationText(getActivity());
        about.setSummary(aboutText);
    }

    private void initExtraSettings() {
        // Each factory yields one builder bound to this fragment, and that builder adds its own
        // preferences under parentKey.
        List<PreferenceBuilderFactory> settingDisplays = PluginFactory.createPreferenceBuilderFactories();
        String parentKey = getString(R.string.settings_preference_key);
        // With no factories, the parent section is removed so that no empty section is left on
        // screen.
        if (settingDisplays.isEmpty()) {
            removeSettingSection(parentKey);
        } else {
            for (PreferenceBuilderFactory preferenceBuilderFactory : settingDisplays) {
                PreferencesBuilder preferencesBuilder = preferenceBuilderFactory.createPreferenceBuilder(this);
                preferencesBuilder.buildPreferenceView(parentKey);
                preferenceBuilders.add(preferencesBuilder);
            }
        }
    }

    private void removeSettingSection(final String parentKey) {
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        Preference settingPreference = findPreference(parentKey);
        // Removal is skipped when the XML has no preference under parentKey.
        if (settingPreference != null) {
            preferenceScreen.removePreference(settingPreference);
        }
    }

    private void initSynchronizationPreferences() {
        Preference synchronizePreference = findPreference(getString(R.string.manual_synchronization_preference));
        if (synchronizePreference != null) {
            synchronizePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ((IForceUpdate) PluginFactory.implementationsOf(IForceUpdate.class).each()).executeDownload(getActivity(), false, true);
                    // Starts a download through the IForceUpdate implementation found by
                    // PluginFactory. Returning false reports the click as not handled, so the
                    // preference's default click handling still runs.
                    return false;
                }
            });
        }
    }

    private void initAgendaPreferences() {
        Preference agendaPreference = findPreference(getString(R.string.notification_agenda_preference_key));
        if (agendaPreference != null) {
            agendaPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Opens AgendaSettingsActivity on each click; the fragment itself stores
                    // nothing here.
                    Intent intent = new Intent(getActivity(), AgendaSettingsActivity.class);
                    startActivity(intent);
                    return false;
                }
            });
        }
    }

}
