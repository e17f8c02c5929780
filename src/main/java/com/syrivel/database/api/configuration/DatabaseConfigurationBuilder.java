package com.syrivel.database.api.configuration;

/**
 * Builds a configuration ready to be passed to {@link QueryableDatabase}
 * implementation
 */
public interface DatabaseConfigurationBuilder {
  /**
   * setup path to the file-based database
   * 
   * @param dbFilePath
   *          file path for the database (E.g.: "c:\product\db\my-database.db3")
   * @return this builder
   */
  DatabaseConfigurationBuilder databasePath(String dbFilePath);

  /**
   * setup query timeout for the database, after this elapsed time the database
   * will interrupt the executed query
   * 
   * @param dbTimeOut
   *          query timeout value for the database
   * @return this builder
   */
  DatabaseConfigurationBuilder queryTimeOut(String dbTimeOut);

  /**
   * @return generated configuration
   */
  DatabaseConfiguration build();
}
