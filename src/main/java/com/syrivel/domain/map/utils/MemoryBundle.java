/*
 * Keeps every value as a string in a HashMap: ints and booleans go in through their string forms,
 * and serializable objects as the text of a string stream they wrote themselves. The whole map is
 * also serializable as a count followed by key and value pairs, so one MemoryBundle can be stored
 * inside another through putSerializable.
 */
package com.syrivel.domain.map.utils;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.infrastructure.android.utils.SerializerFactory;

import java.util.HashMap;
import java.util.Map;

public class MemoryBundle implements IBundle, ISerializable {
	private HashMap<String, String> data = new HashMap<>();
	
	/**
	 * Pass this to getSerializable to rebuild a nested MemoryBundle.
	 */
	public static ISerializableFactory<MemoryBundle> newMemoryBundleFactory() {
		return new ISerializableFactory<MemoryBundle>() {
			@Override
			public MemoryBundle create() {
				return new MemoryBundle();
			}
		};
	}	
	
	@Override
	public void putInt(String key, Integer value) {
		// A null value throws NullPointerException here, since toString is called on it.
		putString(key, value.toString());
	}

	@Override
	public void putString(String key, String value) {
		data.put(key, value);
	}

	@Override
	public void putBoolean(String key, Boolean value) {
		data.put(key, Boolean.toString(value));
	}
	
	@Override
	public void putSerializable(String key, ISerializable value) {
		SerializeStream stream = SerializerFactory.createStringStream();
		value.serialize(stream);
		putString(key, stream.toString());
	}

	@Override
	public String getString(String key) {
		return data.get(key);
	}

	@Override
	public Integer getInt(String key) {
		// A missing key passes null to Integer.parseInt, which throws NumberFormatException, as
		// does non-numeric text stored under the key.
		return Integer.parseInt(getString(key));
	}
	
	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		String value = getString(key);
		// Only the text "true", ignoring case, reads as true; any other stored text reads as
		// false.
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}
	
	@Override
	public <T extends ISerializable> T getSerializable(String key, ISerializableFactory<T> factory){
		String data = getString(key);
		// A fresh instance is always returned; missing or empty stored text leaves it as the
		// factory made it.
		T serializable = factory.create();
		if (!StringUtils.isNullOrEmpty(data)) {
			SerializeStream stream = SerializerFactory.createStringStream(data);
			serializable.deserialize(stream);
		}
		return serializable;
	}

	@Override
	public boolean containKey(String key) {
		return data.containsKey(key);
	}

	@Override
	public void remove(String key) {
		data.remove(key);
	}

	@Override
	public void serialize(SerializeStream stream) {
		// The count comes first so deserialize knows how many pairs to read; pairs follow HashMap
		// iteration order, not insertion order.
		stream.writeInt(data.size());
		for (Map.Entry<String, String> item:data.entrySet()) {
			stream.writeString(item.getKey());
			stream.writeString(item.getValue());
		}
	}

	@Override
	public void deserialize(SerializeStream stream) {
		int count = stream.readInt();
		// Clearing first makes deserialize replace the contents rather than merge into them.
		data.clear();
		
		for (int i=0; i<count; i++) {
			// Java evaluates arguments left to right, so the key is read before the value,
			// matching the write order.
			data.put(stream.readString(), stream.readString());
		}
	}
}
