/*
 * Static helpers that build the settings about and help texts and describe the device. Both texts
 * fill a string resource with the package version name and the last locale revision stored for the
 * user's current locale, and the about text also adds the current year. Version lookups go through
 * the package manager and fall back to an empty string or -1 when the own package can't be found.
 * The device helpers read android.os.Build.
 */
package com.syrivel.infrastructure.android.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.syrivel.android.R;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;
import com.syrivel.domain.Constants;

import java.util.Calendar;

public class SettingUtil {

    private static final String UNKNOWN_VERSION_NAME = "Version not available";

    /**
     * Holds only static members, so instances are blocked.
     */
    private SettingUtil() {
    }

    public static String getAboutApplicationText(Context context) {
        String versionName = getVersionName(context);
        String userCurrentLocale = LocaleService.getUserCurrentLocaleAsString(context);
        // The revision is resolved per locale string, so changing the user's locale can change the
        // number shown.
        int localeUpgradeVersion = SherpaPreferences.open(context).resolveLastLocaleRevision(userCurrentLocale);
        // The year is read from a default calendar at call time, so it follows the device clock
        // and time zone.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        return context.getString(R.string.settings_about_text,
                versionName, localeUpgradeVersion, currentYear);
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // A null PackageInfo from a failed lookup yields an empty string instead of null.
        return (packageInfo != null) ? packageInfo.versionName : Constants.EMPTY_STRING;
    }

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // -1 is returned when no version code can be read.
        return (packageInfo != null) ? packageInfo.versionCode : -1;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 requests only the basic package info, which is enough for the version name
            // and code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }

    public static String getHelpApplicationText(Context context) {
        String versionName = getVersionName(context);
        String userCurrentLocale = LocaleService.getUserCurrentLocaleAsString(context);
        int localeUpgradeVersion = SherpaPreferences.open(context).resolveLastLocaleRevision(userCurrentLocale);

        return context.getString(R.string.settings_help_text,
                versionName, localeUpgradeVersion);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The startsWith check is case-sensitive and avoids repeating the maker name, e.g.
        // manufacturer "abc" with model "abc 9" gives "Abc 9", while model "Z9" gives "Abc Z9".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter after the start or after any whitespace and leaves every other
     * character as is. Null or empty input is returned unchanged. For example, "9abc x" becomes
     * "9Abc X": the digit is copied, and the flag stays set until the first letter.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    public static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        // For example, SDK 28 with release "9" gives "Android SDK: 28 (9)".
        return "Android SDK: " + sdkVersion + " (" + release + ")";
    }
}
