/*
 * Keeps the on/off state of two push notification preferences, sound and vibrate, in memory and
 * persists it through SharedPreferencesWrapper. The constructor first checks whether the app
 * defines a string resource named after the sound key. Only then does it seed each key with true,
 * create the storage and reload saved values over those defaults. Without that resource every
 * method does nothing and get returns false. Callers change values with set and must call save to
 * persist them.
 */
package com.syrivel.infrastructure.android.activity.permission;

import android.content.Context;
import android.content.res.Resources;

import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;

import java.util.HashMap;
import java.util.Map;

public class PushPreferencesProvider {

    private final HashMap<String, Boolean> values = new HashMap<String, Boolean>();
    private SharedPreferencesWrapper storage;
    private boolean pushNotificationComponentIncluded = false;
    private final static boolean DEFAULT_INITIAL_STATE = true;

    private final static String PUSH_PREF_KEY_SOUND = "push_pref_key_sound";
    private final static String PUSH_PREF_KEY_VIBRATE = "push_pref_key_vibrate";

    private final static String prefKeyStr[] = {
            PUSH_PREF_KEY_SOUND,
            PUSH_PREF_KEY_VIBRATE,
    };

    /**
     * Set before the lookups run, so the resource search happens once per process, using the
     * resources of the first Context passed in.
     */
    private static boolean prefKeyIdInitialized = false;
    /**
     * Resource ids parallel to prefKeyStr; an entry stays 0 when getIdentifier finds no string of
     * that name.
     */
    private final static int prefKeyId[] = new int[prefKeyStr.length];
    private final static int RES_NOT_FOUND = 0;

    public PushPreferencesProvider(Context context) {
        pushNotificationComponentIncluded = isPushNotificationComponentIncluded(context);

        if (pushNotificationComponentIncluded) {
            for (String key : prefKeyStr) {
                values.put(key, DEFAULT_INITIAL_STATE);
            }

            storage = new SharedPreferencesWrapper(context);
            this.reload();
        }
    }

    static boolean isPushNotificationComponentIncluded(Context context) {
        initKeyNames(context);
        // Only the sound key's id decides whether the component is present.
        return prefKeyIdInitialized && prefKeyId[0] != RES_NOT_FOUND;
    }

    private static void initKeyNames(Context context) {
        if (prefKeyIdInitialized)
            return;
        prefKeyIdInitialized = true;
        final Resources resources = context.getResources();
        for (int i = 0; i < prefKeyStr.length; ++i)
            prefKeyId[i] = resources.getIdentifier(prefKeyStr[i], "string", context.getPackageName());
    }

    /**
     * Returns the shared static array itself, not a copy; it holds zeros until some instance or
     * check has run initKeyNames.
     */
    public static int[] getPrefKeyIds() {
        return prefKeyId;
    }

    public void reload() {
        if (pushNotificationComponentIncluded) {

            // Replacing the value of an existing key does not change the map's structure, so this
            // loop can write while iterating. Each stored value is read with the current in-memory
            // value as its fallback.
            for (Map.Entry<String, Boolean> entry : values.entrySet()) {
                values.put(entry.getKey(), storage.readBoolean(entry.getKey(), entry.getValue()));
            }
        }
    }

    public void save() {
        if (pushNotificationComponentIncluded) {

            for (String key : values.keySet()) {
                storage.writeBoolean(key, values.get(key));
            }
        }
    }

    public void set(String key, boolean value) {
        if (pushNotificationComponentIncluded)
            values.put(key, value);
    }

    public boolean get(String key) {
        if (pushNotificationComponentIncluded)
            return values.get(key);
        return false;
    }

    public boolean soundEnabled() {
        return get(PUSH_PREF_KEY_SOUND);
    }

    public boolean vibrationEnabled() {
        return get(PUSH_PREF_KEY_VIBRATE);
    }

}
