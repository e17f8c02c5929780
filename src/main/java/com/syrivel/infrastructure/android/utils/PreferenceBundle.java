/*
 * Adapts SharedPreferences to IBundle. One Editor is made in the constructor and reused for every
 * write, and each put or remove commits at once, so each change is saved synchronously on its own.
 * Reads go straight to SharedPreferences with defaults of an empty string, 0, or the caller's
 * boolean default. Serializable values are stored as strings from a SerializerFactory stream.
 */
package com.syrivel.infrastructure.android.utils;

import android.content.SharedPreferences;

import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.ISerializable;
import com.syrivel.domain.map.utils.ISerializableFactory;
import com.syrivel.domain.map.utils.SerializeStream;

public class PreferenceBundle implements IBundle {

    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    public PreferenceBundle(SharedPreferences source) {
        preferences = source;
        editor = preferences.edit();
    }

    private void markAsUpdated() {
        // commit writes synchronously on the calling thread; the success flag it returns is not
        // checked.
        editor.commit();
    }

    public void putInt(String key, Integer value) {
        this.editor.putInt(key, value);
        markAsUpdated();
    }

    public void putString(String key, String value) {
        this.editor.putString(key, value);
        markAsUpdated();
    }

    public void putBoolean(String key, Boolean value) {
        this.editor.putBoolean(key, value);
        markAsUpdated();
    }

    public void putSerializable(String key, ISerializable serializable) {
        SerializeStream serializeStream = SerializerFactory.createStringStream();
        serializable.serialize(serializeStream);
        String serialized = serializeStream.toString();
        // The stream is closed only after its text has been taken.
        serializeStream.close();
        putString(key, serialized);
    }

    public String getString(String key) {
        // A missing key reads as "", so getSerializable always receives a non-null string.
        return this.preferences.getString(key, "");
    }

    public Integer getInt(String key) {
        return this.preferences.getInt(key, 0);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    /**
     * Always deserializes, even from the empty string a missing key yields, whereas the Bundle and
     * Intent adapters skip deserializing in that case.
     */
    public <T extends ISerializable> T getSerializable(String key, ISerializableFactory<T> factory) {
        String serialized = getString(key);
        SerializeStream serializeStream = SerializerFactory.createStringStream(serialized);
        T serializable =  factory.create();
        serializable.deserialize(serializeStream);
        serializeStream.close();
        return serializable;
    }

    public boolean containKey(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        this.editor.remove(key);
        markAsUpdated();
    }
}
