/*
 * Declares how a preferences builder is obtained for a given preference fragment.
 */
package com.syrivel.atouch.infrastructure.android.preference;

import android.support.v7.preference.PreferenceFragmentCompat;

public interface PreferenceBuilderFactory {

    PreferencesBuilder createPreferenceBuilder(PreferenceFragmentCompat preferenceFragment);

}
