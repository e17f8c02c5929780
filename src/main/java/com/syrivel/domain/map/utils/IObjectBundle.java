/*
 * Declares a key-value store holding arbitrary objects, with lookup and key-presence checks.
 */
package com.syrivel.domain.map.utils;

public interface IObjectBundle {
	public void put(String key, Object object);
	public Object get(String key);
	
	public boolean containKey(String key);
}
