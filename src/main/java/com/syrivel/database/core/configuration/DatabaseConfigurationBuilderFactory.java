/*
 * Gives out new SQLite configuration builders, whose package-private constructor this factory
 * exposes.
 */
package com.syrivel.database.core.configuration;

import com.syrivel.database.api.configuration.DatabaseConfigurationBuilder;

public class DatabaseConfigurationBuilderFactory
{
	public DatabaseConfigurationBuilder createSQLiteDatabaseConfigurationBuilder()
	{
		return new SQLiteDatabaseConfigurationBuilder();
	}
}
