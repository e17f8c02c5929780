/*
 * In-memory IObjectBundle backed by a HashMap: put replaces any earlier value stored under the
 * same name, and get returns null for an unknown name.
 */
package com.syrivel.infrastructure.android.utils;

import com.syrivel.domain.map.utils.IObjectBundle;

import java.util.HashMap;
import java.util.Map;

public class SimpleObjectBundle implements IObjectBundle {
	
	private Map<String, Object> objectMap;

	public SimpleObjectBundle(){
		objectMap = new HashMap<String, Object>();
	}
	
	@Override
	public void put(String name, Object value) {
		objectMap.put(name, value);
	}

	@Override
	public Object get(String name) {
		return objectMap.get(name);
	}

	@Override
	public boolean containKey(String name) {
		return objectMap.containsKey(name);
	}
}
