/*
 * Read-only view over configuration values, returning the database path and query timeout under
 * fixed keys.
 */
package com.syrivel.database.core.configuration;

import com.syrivel.common.configuration.ConfigurationValues;
import com.syrivel.database.api.configuration.DatabaseConfiguration;

public class SQLiteDatabaseConfiguration implements DatabaseConfiguration
{
	private final ConfigurationValues configuration;

	SQLiteDatabaseConfiguration(ConfigurationValues configuration)
	{
		this.configuration = configuration;
	}

	@Override
	public int getDatabaseQueryTimeout()
	{
		// Parses the stored text on every call; a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		return Integer.valueOf(configuration.get("database.query.timeout"));
	}

	@Override
	public String getDatabaseFilePath()
	{
		return configuration.get("database.path");
	}
}
