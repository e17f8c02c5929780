/*
 * Copies a JSONArray into a List of strings, and pulls one string field out of JSON text whose
 * nested objects may be written as quoted strings.
 */
package com.syrivel.android.common.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils
{
	private static final String NULL_STRING = "null";

	private static Iterable<String> iterOver(JSONArray array)
	{
		return new IterableJSONArray(array);
	}

	public static List<String> toStringList(JSONArray array)
	{
		List<String> result = new ArrayList<String>();
		for (String value : iterOver(array))
		{
			result.add(value);
		}

		return result;
	}

	public static String convertStandardJSONString(String data)
	{
		// Drops every backslash, then the quotes just before an opening brace or after a closing
		// one, so a quoted object such as "{...}" becomes a nested {...}.
		data = data.replace("\\", "");
		data = data.replace("\"{", "{");
		data = data.replace("}\",", "},");
		data = data.replace("}\"", "}");
		return data;
	}

	public static String getFieldFromJSON(String data, String searchedField)
	{
		data = convertStandardJSONString(data);

		try
		{
			JSONObject obj = new JSONObject(data);
			String foundValue = obj.getString(searchedField);

			// Text equal to "null" in any letter case comes back empty, just as a parse error or
			// missing field does.
			if (foundValue.equalsIgnoreCase(NULL_STRING))
			{
				foundValue = "";
			}

			return foundValue;
		}
		catch (JSONException e)
		{
			return "";
		}
	}
}
