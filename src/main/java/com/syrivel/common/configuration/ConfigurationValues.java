/*
 * Wraps a Properties object. It offers chainable merge and put methods that change this instance,
 * typed getters, and storing to a stream.
 */
package com.syrivel.common.configuration;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class ConfigurationValues {
	
	private Properties configuration;
	
	ConfigurationValues(final Properties configuration) {
		this.configuration = configuration;
	}
	
	public ConfigurationValues mergeWith(final ConfigurationValues configurationToMerge) {
		// Keys from the argument overwrite keys of the same name here.
		configuration.putAll(configurationToMerge.configuration);
		return this;
	}
	
	public ConfigurationValues put(final String key, final String value) {
		configuration.put(key, value);
		return this;
	}
	
	public String get(final String propertyName) {
		return configuration.getProperty(propertyName);
	}
	
	public String[] getArray(final String propertyKey) {
		String property = configuration.getProperty(propertyKey);
		// Splits on commas without trimming, so "a, b" gives "a" and " b". A missing key leaves
		// property null.
		return property.split(",");
	}
	
	public boolean getBoolean(final String propertyKey) {
		String property = configuration.getProperty(propertyKey);
		// A missing key gives false; only "true", in any case, gives true.
		return Boolean.valueOf(property);
	}

	public void store(final OutputStream outputStream) throws IOException {
		configuration.store(outputStream, "");
	}
	
}
