/*
 * Declares a key-value store for ints, strings, booleans and ISerializable objects; serializable
 * values are read back through a factory that supplies the instance to fill.
 */
package com.syrivel.domain.map.utils;

public interface IBundle {
	public void putInt(String key, Integer value);
	public void putString(String key, String value);
	public void putSerializable(String key, ISerializable value);
	public void putBoolean(String key, Boolean value);
	public String getString(String key);
	public Integer getInt(String key);
	/**
	 * The default is returned when the key holds no value.
	 */
	public boolean getBoolean(String key, boolean defaultValue);
	public <T extends ISerializable> T getSerializable(String key, ISerializableFactory<T> factory);

	public boolean containKey(String key);
	public void remove(String key);
}
