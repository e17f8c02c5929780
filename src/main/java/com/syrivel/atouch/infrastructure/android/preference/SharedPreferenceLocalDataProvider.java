/*
 * Reads the user's current locale string from shared preferences under a single fixed key. Every
 * lookup uses the Android context the provider was constructed with.
 */
package com.syrivel.atouch.infrastructure.android.preference;

import android.content.Context;

import com.syrivel.android.core.settings.SharedPreferencesService;
import com.syrivel.atouch.domain.locale.LocaleDataProvider;

class SharedPreferenceLocalDataProvider implements LocaleDataProvider {

    private static final String PARAM_USER_LOCALE = "USER_LOCALE";

    private Context context;

    SharedPreferenceLocalDataProvider(Context context) {
        this.context = context;
    }


    @Override
    public String readCurrentLocale() {
        return SharedPreferencesService.getString(context,PARAM_USER_LOCALE);
    }
}
