/*
 * Static factories that wrap Android containers (a Bundle, an Intent or SharedPreferences) as the
 * domain IBundle type, and create Base64 string serialization streams for writing or for reading.
 */
package com.syrivel.infrastructure.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.NullBundle;
import com.syrivel.domain.map.utils.SerializeStream;

public class SerializerFactory {
	
	
	 /**
	  * Name of the SharedPreferences file used by createLocationSerializer.
	  */
	 private static final String LOCATION_PREFERENCES ="LocationPreferences";	
	 public static IBundle createFromBundle(Bundle bundle)
	{
		return new AndroidBundle(bundle);
	}
	public static IBundle createNullBundle() {
		return new NullBundle();
	}
	public static IBundle createBundleFromIntent(Intent intent) {
		return new IntentBundle(intent);
	}
	/**
	 * Wraps a freshly created Bundle, so the result starts with no entries.
	 */
	public static IBundle createEmptyBundle() {
		return createFromBundle(new Bundle());
	}
	public static IBundle createFromPreference(SharedPreferences preferences) {
		return new PreferenceBundle(preferences);
	}
	/**
	 * Create an empty string stream (write)
	 */
	public static SerializeStream createStringStream()
	{
		return new StringSerializerStream(); 
	}
	/**
	 * Create a string stream with existing buffer (read)
	 */
	public static SerializeStream createStringStream(String buffer)
	{
		return new StringSerializerStream(buffer);
	}

	public static IBundle createLocationSerializer(Context context) {
		// MODE_PRIVATE restricts the file to this app, and each call with this name opens the same
		// stored values.
		SharedPreferences bundle=context.getSharedPreferences(LOCATION_PREFERENCES, Context.MODE_PRIVATE);
		return new PreferenceBundle(bundle);
	}
}
