/*
 * Implements ApplicationDAO on one SharedPreferences file named by the preference string resource.
 * The file and its name are cached in static fields on first use, so every instance shares them
 * whatever its own context. Writes use commit and throw ApplicationDataWritingException on
 * failure, while remove uses apply and does not check the result.
 */
package com.syrivel.atouch.infrastructure.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrivel.android.R;
import com.syrivel.android.common.persistence.ApplicationDAO;
import com.syrivel.android.common.persistence.ApplicationDataWritingException;

public class SharedPreferencesWrapper implements ApplicationDAO {

    /**
     * Opened with the context of whichever instance uses it first.
     */
    private static SharedPreferences preferences;
    private static String PREFS_FILE_NAME;
    private Context context;

    public SharedPreferencesWrapper(Context context) {
        this.context = context;
    }

    /**
     * Returns <code>true</code> if the key exists in the preferences.
     */
    public boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    /**
     * Deletes the value for a key.
     */
    public void remove(String key) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(key);
        editor.apply();
    }

    @Override
    public void writeString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);

        // commit writes synchronously and returns false on failure, which is turned into an
        // exception so the loss is not silent.
        if (!editor.commit()) {
            throw new ApplicationDataWritingException(key, value);
        }
    }

    @Override
    public String readString(String key) {
        // A missing key reads as an empty string.
        return readString(key, "");
    }

    @Override
    public String readString(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    @Override
    public void writeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);

        if (!editor.commit()) {
            throw new ApplicationDataWritingException(key, value);
        }
    }

    @Override
    public boolean readBoolean(String key) {
        // A missing key reads as false.
        return getSharedPreferences().getBoolean(key, false);
    }

    @Override
    public boolean readBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    private SharedPreferences getSharedPreferences() {
        if (preferences == null) {
            preferences = context.getSharedPreferences(resolvePreferenceFileName(context),
                    Context.MODE_PRIVATE);
        }

        return preferences;
    }

    private static String resolvePreferenceFileName(Context context) {
        if (PREFS_FILE_NAME == null) {
            PREFS_FILE_NAME = context.getString(R.string.preference);
        }

        return PREFS_FILE_NAME;
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // A null listener is ignored.
        if (null != listener)
            getSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Uses the field directly, so if the file was never opened this does nothing rather than
        // opening it.
        if (null != preferences && null != listener)
            preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

}
