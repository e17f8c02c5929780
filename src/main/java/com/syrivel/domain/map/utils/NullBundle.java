/*
 * A do-nothing bundle: writes are discarded, no key is ever reported present, and reads return
 * fixed fallbacks.
 */
package com.syrivel.domain.map.utils;

public class NullBundle implements IBundle {
	public static final NullBundle NULL = new NullBundle();
	
	@Override
	public void putInt(String key, Integer value) {
	}

	@Override
	public void putString(String key, String value) {
	}

	@Override
	public String getString(String key) {
		// Returns an empty string, not null, for every key.
		return "";
	}

	@Override
	public Integer getInt(String key) {
		// Every key reads as -1.
		return -1;
	}

	@Override
	public boolean containKey(String key) {
		return false;
	}

	@Override
	public void putBoolean(String key, Boolean value) {
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		// Ignores defaultValue and returns false for every key.
		return false;
	}
	
	@Override
	public void putSerializable(String key,	ISerializable value) {

	}

	@Override
	public <T extends ISerializable> T getSerializable(String key, ISerializableFactory<T> factory) {
		// Returns a fresh factory instance that is never deserialized.
		return factory.create();
		
	}

	@Override
	public void remove(String key) {
		
	}
}
