/*
 * Collects the database path and timeout as strings through chained setters; build then copies
 * them into a new configuration-values object under the keys SQLiteDatabaseConfiguration reads and
 * wraps it.
 */
package com.syrivel.database.core.configuration;

import com.syrivel.common.configuration.ConfigurationValues;
import com.syrivel.common.configuration.ConfigurationValuesFactory;
import com.syrivel.database.api.configuration.DatabaseConfiguration;
import com.syrivel.database.api.configuration.DatabaseConfigurationBuilder;

public class SQLiteDatabaseConfigurationBuilder implements DatabaseConfigurationBuilder
{
	private String databasePath;
	/**
	 * Kept as text; conversion to int happens only when the configuration's timeout getter is
	 * called.
	 */
	private String timeout;

	SQLiteDatabaseConfigurationBuilder()
	{
	}

	@Override
	public DatabaseConfigurationBuilder databasePath(String path)
	{
		this.databasePath = path;
		return this;
	}

	@Override
	public DatabaseConfigurationBuilder queryTimeOut(String timeout)
	{
		this.timeout = timeout;
		return this;
	}

	@Override
	public DatabaseConfiguration build()
	{
		ConfigurationValuesFactory configurationValuesFactory = new ConfigurationValuesFactory();
		ConfigurationValues configuration = configurationValuesFactory.emptyConfiguration();

		// These keys must match the ones read by SQLiteDatabaseConfiguration.
		configuration.put("database.path", databasePath)
				.put("database.query.timeout", timeout);

		return new SQLiteDatabaseConfiguration(configuration);
	}
}
