/*
 * Adapts an android.os.Bundle to IBundle. Simple values map directly onto Bundle puts and gets. An
 * ISerializable value is written into a string stream from SerializerFactory and stored as a
 * string. It is read back by creating a fresh object from a factory and deserializing the stored
 * text into it. Writes go into the wrapped Bundle itself, so its owner sees them.
 */
package com.syrivel.infrastructure.android.utils;

import android.os.Bundle;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.ISerializable;
import com.syrivel.domain.map.utils.ISerializableFactory;
import com.syrivel.domain.map.utils.SerializeStream;

public class AndroidBundle implements IBundle {

    private Bundle sourceBundle;

    public AndroidBundle(Bundle sourceBundle) {
        this.sourceBundle = sourceBundle;
    }

    public void putInt(String key, Integer value) {
        // The Integer is unboxed, so a null value throws a NullPointerException; putBoolean
        // behaves the same way.
        this.sourceBundle.putInt(key, value);
    }

    public void putString(String key, String value) {
        this.sourceBundle.putString(key, value);
    }

    public void putBoolean(String key, Boolean value) {
        sourceBundle.putBoolean(key, value);
    }

    public void putSerializable(String key, ISerializable serializable) {
        // The stored text is the stream's toString, which getSerializable feeds back into
        // createStringStream to rebuild the object.
        SerializeStream serializeStream = SerializerFactory.createStringStream();
        serializable.serialize(serializeStream);
        putString(key, serializeStream.toString());
    }

    public String getString(String key) {
        return this.sourceBundle.getString(key);
    }

    public Integer getInt(String key) {
        // A missing key reads as 0, so use containKey to tell an absent value from a stored zero.
        return this.sourceBundle.getInt(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sourceBundle.getBoolean(key, defaultValue);
    }

    /**
     * The factory object is always created. When the key is missing or the stored string is empty,
     * that fresh object is returned without deserializing, so callers get a default object rather
     * than null.
     */
    public <T extends ISerializable> T getSerializable(String key, ISerializableFactory<T> factory) {
        String serialized = getString(key);
        T serializable = factory.create();
        if (!StringUtils.isNullOrEmpty(serialized)) {
            SerializeStream serializeStream = SerializerFactory.createStringStream(serialized);
            serializable.deserialize(serializeStream);
        }
        return serializable;
    }

    public boolean containKey(String key) {
        return sourceBundle.containsKey(key);
    }

    public void remove(String key) {
        sourceBundle.remove(key);
    }
}
