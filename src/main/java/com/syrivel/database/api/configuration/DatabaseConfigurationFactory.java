package com.syrivel.database.api.configuration;

import com.syrivel.database.core.configuration.DatabaseConfigurationBuilderFactory;

/**
 * Creates database configuration objects.
 *
 */
public class DatabaseConfigurationFactory {

  /**
   * Each factory instance holds its own builder factory.
   */
  private DatabaseConfigurationBuilderFactory builderFactory = new DatabaseConfigurationBuilderFactory();

  /**
   * Creates and returns an SQLite database configuration
   * 
   * @param dbFilePath
   *          file path for the database
   * @return configuration instance
   */
  public DatabaseConfiguration createSQLiteDatabaseConfiguration(String dbFilePath) {
    // The timeout is passed as text, and every configuration created here gets the same "5000"
    // value.
    return builderFactory.createSQLiteDatabaseConfigurationBuilder()
        .databasePath(dbFilePath)
        .queryTimeOut("5000")
        .build();
  }
}
