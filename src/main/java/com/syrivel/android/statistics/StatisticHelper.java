/*
 * Writes session-level statistics values into StatisticsPreferences when setupStatistics is
 * called. These are a new session ID, the OS release, the current internet access type in
 * lowercase, and a fixed application name with the version code. Each call creates a new
 * preferences wrapper and replaces the stored session ID with a fresh random one.
 */
package com.syrivel.android.statistics;

import android.content.Context;
import android.os.Build;

import com.syrivel.android.common.net.NetworkHelper;
import com.syrivel.android.statistics.provider.StatisticsPreferences;
import com.syrivel.infrastructure.android.setting.SettingUtil;

import java.util.UUID;

public class StatisticHelper {

    private static final String ACTIV_TOUCH_ANDROID = "ActivTouch Android";

    public static void setupStatistics(Context context) {
        StatisticsPreferences preferences = new StatisticsPreferences(context);
        setSessionId(preferences);
        setDeviceOs(preferences);
        setInternetAccessType(context, preferences);
        setApplicationNameAndCode(context, preferences);
    }

    private static void setApplicationNameAndCode(Context context, StatisticsPreferences preferences) {
        ApplicationVersionData versionData = resolveApplicationVersionData(context);
        preferences.setApplicationVersionName(versionData.versionName);
        preferences.setApplicationVersionCode(versionData.versionCode);
    }

    private static void setInternetAccessType(Context context, StatisticsPreferences preferences) {
        String typeOfInternetAccess = NetworkHelper.getInternetAccessType(context).toString();
        // toLowerCase uses the default locale, so the stored text can vary with the device
        // language.
        typeOfInternetAccess = typeOfInternetAccess.toLowerCase();
        preferences.setInternetAccessType(typeOfInternetAccess);
    }

    private static void setDeviceOs(StatisticsPreferences preferences) {
        preferences.setDeviceOs(Build.VERSION.RELEASE);
    }

    private static void setSessionId(StatisticsPreferences preferences) {
        // A UUID string has 36 characters with four dashes; removing the dashes leaves 32 hex
        // characters.
        preferences.setSessionId(UUID.randomUUID().toString().replace("-", ""));
    }

    private static ApplicationVersionData resolveApplicationVersionData(Context context) {
        ApplicationVersionData versionData = new ApplicationVersionData();
        // The version name is always this constant; it is not read from the installed package.
        versionData.versionName = ACTIV_TOUCH_ANDROID;
        int versionCode = SettingUtil.getVersionCode(context);
        // -1 is treated as "no version code", so versionCode stays null and null is written to the
        // preferences.
        if (versionCode != -1) {
            versionData.versionCode = "" + versionCode;
        }
        return versionData;
    }

    private static class ApplicationVersionData {
        String versionName;
        String versionCode;
    }

}
