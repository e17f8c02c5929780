/*
 * Holds a web form's action string and its named field values taken from the JSON. It turns them
 * into a query URL made of the form action, a '?', optional extra parameters, and one
 * "&name=value" pair per field with URL-encoded values.
 */
package com.syrivel.infrastructure.android.view.template.js.action.submit;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitForm {

	public static final String FORM_ACTION_NAME = "formAction";
	private static final String FORM_ATTRIBUTE_NAME = "form";

	private HashMap<String, String> attributes;
	private String formAction;
	
	public SubmitForm(JSONObject json) throws JSONException {
		this.attributes = extractFormAttributes(json);
		this.formAction = json.getString(FORM_ACTION_NAME);
	}
	
	/**
	 * Each element of the required "form" array contributes its "name", or its "id" when name is
	 * empty, together with its "value"; entries missing either are skipped, and a repeated name
	 * keeps the last value.
	 */
	private HashMap<String, String> extractFormAttributes(JSONObject json) throws JSONException {
		JSONArray array = json.getJSONArray(FORM_ATTRIBUTE_NAME);
		
		HashMap<String, String> formAttributes = new HashMap<String, String>();
		JSONObject current;
		String name, value;
		for (int index = 0; index < array.length(); index++) {
			current = array.getJSONObject(index);
			name = current.optString("name");
			if (name == null || name.isEmpty()) {
				name = current.optString("id");
			}
			value = current.optString("value");
			if (StringUtil.isNotNullAndNotEmpty(name) && StringUtil.isNotNullAndNotEmpty(value)) {
				formAttributes.put(name, value);
			}
		}
		return formAttributes;
	}

    public String getAttribute(String key) {
        String value = this.attributes.get(key);
        // An absent key gives an empty string rather than null, so callers can decode or test it
        // directly.
        return value == null? "" : value;
    }

    /**
     * This form appends '?' itself, so the first pair follows as "?&": action "a" with field x=1
     * gives "a?&x=1".
     */
    public String getPostURL() {
		return getPostURL(new StringBuilder().append(formAction).append("?"));
	}

	public String getPostURL(String params) {
		StringBuilder result = new StringBuilder();

		result.append(this.formAction);
		// Adds '?' only when params lacks one: params "jwt=t" gives "action?jwt=t".
		if (!params.contains("?")) result.append("?");

		return getPostURL(result.append(params));
	}

	public String getParameters() {
		StringBuilder result = new StringBuilder();

		// Pair order follows HashMap iteration and is not fixed.
		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			result.append("&").append(entry.getKey()).append("=").append(StringUtils.encodeURL(entry.getValue()));
		}
		
		return result.toString();		
	}

	/**
	 * Shared tail of both public getPostURL forms: appends every field pair to the builder it is
	 * given.
	 */
	private String getPostURL(StringBuilder result) {

		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			result.append("&").append(entry.getKey()).append("=").append(StringUtils.encodeURL(entry.getValue()));
		}

		return result.toString();
	}
}
