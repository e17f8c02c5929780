/*
 * Minimal connection contract: create statements, commit work explicitly and disconnect, each of
 * which may throw SQLException.
 */
package com.syrivel.database.api.connection;

import java.sql.SQLException;
import java.sql.Statement;

public interface DatabaseConnection
{
	Statement createStatement() throws SQLException;

	void commit() throws SQLException;

	void disconnect() throws SQLException;
}
