/*
 * Stores and reads statistics metadata as strings in the app's shared preferences: device name,
 * screen size, device id, network type, app version, OS, session id and first-launch time. Each
 * setter writes one key and commits. Most getters return "unknown" when their key is absent. The
 * push alias falls back to an empty-string constant instead, the user id comes from LoginService,
 * and the device family comes from string resources.
 */
package com.syrivel.android.statistics.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.settings.SharedPreferencesService;
import com.syrivel.android.statistics.R;
import com.syrivel.domain.Constants;

public class StatisticsPreferences {

    private static final String PUSH_NOTIFICATION_ALIAS = "urban_token";
    private static final String PARAM_DEVICE_OS_VERSION = "stat_device_family";
    private static final String PARAM_INTERNET_ACCESS_TYPE = "stat_internet_access_type";
    private static final String PARAM_DEVICE_SESSION_ID = "stat_session_id";
    private static final String PARAM_DEVICE_ID = "stat_device_id";
    private static final String PARAM_DEVICE_NAME = "stat_device_name";
    private static final String PARAM_DEVICE_SCREEN_SIZE = "stat_device_screen_size";
    private static final String PARAM_APP_VERSION_NAME = "stat_app_version";
    private static final String PARAM_APP_VERSION_NUMBER = "stat_app_version_number";
    /**
     * Unlike the other keys, this one is upper case, so any other code reading it must use the
     * same spelling.
     */
    private static final String PARAM_STARTUP_TIME_FIRST_LAUNCH = "STARTUP_TIME_FIRST_LAUNCH";

    /**
     * The default returned by most getters when their key has never been written.
     */
    private static final String UNKNOWN = "unknown";

    private final SharedPreferences prefs;
    private final Context context;

    public StatisticsPreferences(Context context) {
        this.context = context;
        prefs = SharedPreferencesService.getSharedPreferences(context);
    }

    public void setDeviceName(String deviceName) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PARAM_DEVICE_NAME, deviceName);
        // commit writes synchronously on the calling thread. Every setter in this class follows
        // the same pattern.
        edit.commit();
    }

    public String getDeviceName() {
        // Returns "unknown" until setDeviceName has stored a value.
        return prefs.getString(PARAM_DEVICE_NAME, UNKNOWN);
    }

    public String getDeviceFamily() {
        // Read from resources rather than preferences, so it has no setter and does not depend on
        // what setDeviceOs stores.
        return context.getString(R.string.device_family);
    }

    public void setDeviceScreenSize(String screenSize) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PARAM_DEVICE_SCREEN_SIZE, screenSize);
        edit.commit();
    }

    public String getDeviceScreenSize() {
        return prefs.getString(PARAM_DEVICE_SCREEN_SIZE, UNKNOWN);
    }

    public void setDeviceUuid(String deviceUuid) {
        SharedPreferences.Editor edit = prefs.edit();
        // Stored under the stat_device_id key, which getDeviceUuid reads back with "unknown" as
        // its default.
        edit.putString(PARAM_DEVICE_ID, deviceUuid);
        edit.commit();
    }

    public String getDeviceUuid() {
        return prefs.getString(PARAM_DEVICE_ID, UNKNOWN);
    }

    public void setInternetAccessType(String accessType) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PARAM_INTERNET_ACCESS_TYPE, accessType);
        edit.commit();
    }

    public String getInternetAccessType() {
        return prefs.getString(PARAM_INTERNET_ACCESS_TYPE, UNKNOWN);
    }

    public void setApplicationVersionName(String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PARAM_APP_VERSION_NAME, value);
        edit.commit();
    }

    public String getApplicationVersionName() {
        return prefs.getString(PARAM_APP_VERSION_NAME, UNKNOWN);
    }

    public void setApplicationVersionCode(String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PARAM_APP_VERSION_NUMBER, value);
        edit.commit();
    }

    public String getApplicationVersionCode() {
        return prefs.getString(PARAM_APP_VERSION_NUMBER, UNKNOWN);
    }

    public void setDeviceOs(String value) {
        SharedPreferences.Editor edit = prefs.edit();
        // Stored under the key held in PARAM_DEVICE_OS_VERSION. Only getDeviceOs reads it back.
        edit.putString(PARAM_DEVICE_OS_VERSION, value);
        edit.commit();
    }
    public String getDeviceOs() {
        return prefs.getString(PARAM_DEVICE_OS_VERSION, UNKNOWN);
    }

    public void setSessionId(String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PARAM_DEVICE_SESSION_ID, value);
        // Overwrites any earlier session id. getSessionId returns "unknown" if nothing has been
        // stored yet.
        edit.commit();
    }

    public String getSessionId() {
        return prefs.getString(PARAM_DEVICE_SESSION_ID, UNKNOWN);
    }

    public String getUserLocale() {
        // No setter in this class writes this literal key, so the result is "unknown" unless the
        // key is already present in the shared preferences.
        return prefs.getString("USER_LOCALE", UNKNOWN);
    }

    public String getPushAlias() {
        // Defaults to an empty-string constant rather than "unknown", so callers must test for
        // emptiness instead.
        return prefs.getString(PUSH_NOTIFICATION_ALIAS, Constants.EMPTY_STRING);
    }

    public String getUserId() {
        // Not read from preferences. It delegates to LoginService with this class's context.
        return LoginService.getLoggedUserId(context);
    }

    public String getStartupTimeFirstLaunch() {
        // The first-launch time is kept as a string. Any parsing is up to the caller, which also
        // has to handle the "unknown" default.
        return prefs.getString(PARAM_STARTUP_TIME_FIRST_LAUNCH, UNKNOWN);
    }

    public void setStartupTimeFirstLaunch(String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PARAM_STARTUP_TIME_FIRST_LAUNCH, value);
        edit.commit();
    }
}
