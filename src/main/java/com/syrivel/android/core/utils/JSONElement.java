/*
 * Wraps either a JSONObject or a JSONArray behind one API. The isJsonObject flag selects which
 * cast each method applies to jsonElement.
 */
package com.syrivel.android.core.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class JSONElement {

	/**
	 * Must match the real type of jsonElement. The setters change the flag and the element
	 * independently, and a mismatch makes the casts throw ClassCastException.
	 */
	private boolean isJsonObject;

	private Object jsonElement;

	public JSONElement(boolean isJsonObject) {
		if (isJsonObject)
			jsonElement = new JSONObject();
		else
			jsonElement = new JSONArray();

		this.isJsonObject = isJsonObject;
	}

	public JSONElement(JSONObject jsonObject) {
		isJsonObject = true;
		jsonElement = jsonObject;
	}

	public void put(String key, Object value) throws JSONException {
		// In array mode the key is ignored and the value is appended. A null value becomes
		// JSONObject.NULL, so the entry is still stored.
		if (isJsonObject)
			((JSONObject) jsonElement).put(key, value == null ? JSONObject.NULL : value);
		else
			((JSONArray) jsonElement).put(value == null ? JSONObject.NULL : value);

	}

	public void put(String key, JSONElement value) throws JSONException {
		Object element = value == null ? JSONObject.NULL : value.getJsonElement();
		if (isJsonObject)
			((JSONObject) jsonElement).put(key, element);
		else
			((JSONArray) jsonElement).put(element);
	}

	/**
	 * Unlike put, this passes null through unchanged. In array mode the pair goes into the last
	 * element, which must be a JSONObject; on an empty array the index is -1 and getJSONObject
	 * throws JSONException.
	 */
	public void mergeChild(String key, Object value) throws JSONException {
		if (isJsonObject)
			((JSONObject) jsonElement).put(key, value);
		else
			((JSONArray) jsonElement).getJSONObject(getChildrenCount() - 1).put(key, value);
	}

	public boolean isJsonObject() {
		return isJsonObject;
	}

	public Object getJsonElement() {
		return jsonElement;
	}

	public void setJsonElement(Object jsonElement) {
		this.jsonElement = jsonElement;
	}

	public void setJsonObject(boolean isJsonObject) {
		this.isJsonObject = isJsonObject;
	}

	public String toString() {
		return jsonElement.toString();
	}

	public int getChildrenCount() {
		if (isJsonObject)
			return ((JSONObject) jsonElement).length();
		else
			return ((JSONArray) jsonElement).length();
	}

}
