/*
 * Shows two policy switches. One stores the stats permission through PolicyManager. The other
 * mirrors whether the user is logged in and starts a login or logout when tapped. Both click
 * listeners read isChecked after the preference library has already toggled the switch, so the
 * value they see is the state the user asked for.
 */
package com.syrivel.infrastructure.android.activity.policy;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.TwoStatePreference;

import com.syrivel.android.R;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.infrastructure.android.gdpr.PolicyManager;
import com.syrivel.infrastructure.android.view.utils.LogoutUtils;

public class PolicySettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The switches must be inflated from XML before initPreferenceStates can find them by key.
        addPreferencesFromResource(R.xml.policy_preference_screen);
        initPreferenceStates();
    }

    private void initPreferenceStates() {
        initProfilePreference();
        initStatsPreference();
    }

    private void initStatsPreference() {
        TwoStatePreference statPreference = (TwoStatePreference) findPreference(getString(R.string.policy_preference_checkbox_app_user_information_key));
        if (statPreference != null) {
            statPreference.setSingleLineTitle(false);
            // Starts from the stored permission so the switch matches what PolicyManager holds.
            statPreference.setChecked(PolicyManager.hasPermissionStats(getContext()));
            statPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    TwoStatePreference me = (TwoStatePreference) preference;
                    boolean on = me.isChecked();
                    // Writes the switch's new state directly; tapping on stores true and tapping
                    // off stores false.
                    PolicyManager.setPermissionStats(getContext(), on);
                    return false;
                }
            });
        }
    }

    private void initProfilePreference() {
        TwoStatePreference profilePreference = (TwoStatePreference) findPreference(getString(R.string.policy_preference_checkbox_profile_key));
        if (profilePreference != null) {
            profilePreference.setSingleLineTitle(false);
            boolean logged = LoginService.isUserLogged(getContext());
            // The switch is only ever turned on here. When the user is logged out, it keeps its
            // current state instead of being forced off.
            if (logged) {
                profilePreference.setChecked(logged);
            }
            profilePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    TwoStatePreference me = (TwoStatePreference) preference;
                    boolean on = me.isChecked();
                    if (on) {
                        // Unchecked at once, so the switch turns on only when the login callback
                        // re-runs initProfilePreference and finds the user logged in. A failed
                        // login leaves it off.
                        me.setChecked(false);
                        LoginDSL.login(getContext(), new LoginListener() {
                            @Override
                            public void onSuccess() {
                                // Re-running the setup after login also attaches a new click
                                // listener, replacing the current one.
                                initProfilePreference();
                            }

                            @Override
                            public void onError() {
                                initProfilePreference();
                            }
                        });
                    } else {
                        // Disabled so it cannot be tapped again while the logout is under way.
                        preference.setEnabled(false);
                        LogoutUtils logoutUtils = new LogoutUtils(getContext(), null);
                        logoutUtils.beginLogout();
                    }
                    return false;
                }
            });
        }
    }
}
