/*
 * Loads Java properties from either a stream or a resource path resolved by StreamUtil, and wraps
 * them in ConfigurationValues.
 */
package com.syrivel.common.configuration;

import com.syrivel.common.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

class ConfigurationFileReader {
	
	ConfigurationValues readConfigurationFile(final InputStream stream) throws IOException {
		Properties properties = new Properties();
		// Properties.load leaves the stream open, so the caller still owns it and must close it.
		properties.load(stream);
		return new ConfigurationValues(properties);
	}
	
	ConfigurationValues readConfigurationFile(final String fileResourcePath) throws IOException {
		Properties properties = new Properties();
		InputStream inputStream = StreamUtil.getResourceAsStream(fileResourcePath);
		// A resource that cannot be found is not an error; the result is an empty configuration.
		if (inputStream != null) {
			properties.load(inputStream);
		}
		return new ConfigurationValues(properties);
	}
	
}
