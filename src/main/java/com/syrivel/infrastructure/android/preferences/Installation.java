/*
 * Static helpers for install-wide values. The id is taken from a shared Installation helper, and
 * the locale is read by building a LocaleService over a new preferences wrapper on every call.
 */
package com.syrivel.infrastructure.android.preferences;

import android.content.Context;

import com.syrivel.android.common.i18n.LocaleService;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;

public class Installation {

    public static synchronized String id(Context context) {
        return com.syrivel.android.common.Installation.id(context);
    }

    public static String locale(Context context) {
        SharedPreferencesWrapper preferences = new SharedPreferencesWrapper(context);
        LocaleService localeService = new LocaleService(preferences);
        return localeService.getApplicationLocaleAsString();
    }
}
