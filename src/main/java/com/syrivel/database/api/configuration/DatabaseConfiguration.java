package com.syrivel.database.api.configuration;

/**
 * Contains global db configuration
 *
 */
public interface DatabaseConfiguration {

  /**
   * Database path
   */
  public static final String DB_PATH_KEY = "database.path";
  /**
   * Query timeout
   */
  public static final String DB_QUERY_TIMEOUT_KEY = "database.query.timeout";

  /**
   * @return the local file path to the file-based database
   */
  public String getDatabaseFilePath();

  /**
   * @return the maximum amount of time for a query to run
   */
  public int getDatabaseQueryTimeout();

}
