/*
 * Hands out ConfigurationValues in three forms: empty, read from a resource path, or read from a
 * stream. Each loading call uses a new ConfigurationFileReader.
 */
package com.syrivel.common.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigurationValuesFactory {
	
	public ConfigurationValues emptyConfiguration() {
		return new ConfigurationValues(new Properties());
	}
	
	public ConfigurationValues fileConfiguration(final String fileName) throws IOException {
		return new ConfigurationFileReader().readConfigurationFile(fileName);
	}
	
	public ConfigurationValues streamConfiguration(final InputStream inputStream) throws IOException {
		return new ConfigurationFileReader().readConfigurationFile(inputStream);
	}

}
