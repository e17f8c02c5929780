/*
 * Adapts an Intent's extras to IBundle. Simple values are put and read as extras. ISerializable
 * values are serialized to a string through SerializerFactory and stored as a string extra. They
 * are rebuilt by deserializing into a fresh object from the factory. Changes go straight into the
 * wrapped Intent.
 */
package com.syrivel.infrastructure.android.utils;

import android.content.Intent;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.ISerializable;
import com.syrivel.domain.map.utils.ISerializableFactory;
import com.syrivel.domain.map.utils.SerializeStream;

public class IntentBundle implements IBundle {

    private Intent intent;

    public IntentBundle(Intent intent) {
        this.intent = intent;
    }

    public void putInt(String key, Integer value) {
        // Java resolves an Integer argument to putExtra(String, Serializable) because that needs
        // no unboxing; the stored Integer is still read back by getIntExtra, and a null is stored
        // as null rather than throwing.
        this.intent.putExtra(key, value);
    }

    public void putString(String key, String value) {
        this.intent.putExtra(key, value);
    }

    public void putBoolean(String key, Boolean value) {
        this.intent.putExtra(key, value);
    }

    public void putSerializable(String key, ISerializable serializable) {
        SerializeStream serializeStream = SerializerFactory.createStringStream();
        serializable.serialize(serializeStream);
        putString(key, serializeStream.toString());
    }

    public String getString(String key) {
        return this.intent.getStringExtra(key);
    }

    public Integer getInt(String key) {
        // A missing or null extra reads as 0.
        return this.intent.getIntExtra(key, 0);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.intent.getBooleanExtra(key, defaultValue);
    }

    public <T extends ISerializable> T getSerializable(String key, ISerializableFactory<T> factory) {
        String serialized = getString(key);
        // The factory object is always created, and it is left undeserialized when the extra is
        // missing or empty, so callers never get null.
        T serializable = factory.create();
        if (! StringUtils.isNullOrEmpty(serialized)) {
            SerializeStream serializeStream = SerializerFactory.createStringStream(serialized);
            serializable.deserialize(serializeStream);
        }
        return serializable;
    }

    public boolean containKey(String key) {
        // Checks only for the key's presence; a key holding null still counts.
        return intent.hasExtra(key);
    }

    public void remove(String key) {
        intent.removeExtra(key);
    }
}
