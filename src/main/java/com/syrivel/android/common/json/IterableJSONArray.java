/*
 * Adapts a JSONArray to Iterable<String> for for-each loops, fetching each element through
 * getString as the iterator advances.
 */
package com.syrivel.android.common.json;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

class IterableJSONArray implements Iterable<String>
{
	private final JSONArray array;

	IterableJSONArray(JSONArray array)
	{
		this.array = array;
	}

	@Override
	public Iterator<String> iterator()
	{
		return new JSONStringIterator();
	}

	private class JSONStringIterator implements Iterator<String>
	{
		private int index = 0;

		@Override
		public boolean hasNext()
		{
			// The length is read on every call, so an element appended during iteration is still
			// reached.
			return array.length() > index;
		}

		@Override
		public String next()
		{
			try
			{
				String value = array.getString(index);
				index++;
				return value;
			}
			catch (JSONException ex)
			{
				throw new RuntimeException(ex);
			}
		}

		@Override
		public void remove()
		{
		}
	}
}
