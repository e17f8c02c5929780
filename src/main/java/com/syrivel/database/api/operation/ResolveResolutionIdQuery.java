/*
 * Returns the id stored in synced_revision, or "0" when SQLite's sqlite_master lists no object
 * with that name; both lookups use the connection saved by execute.
 */
package com.syrivel.database.api.operation;

import com.syrivel.database.api.connection.DatabaseConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

class ResolveResolutionIdQuery implements DatabaseQuery<String>
{
	private DatabaseConnection connection;

	@Override
	public String execute(DatabaseConnection connection) throws Exception
	{
		this.connection = connection;
		return isDatabaseEmpty() ? "0" : executeSimpleQuery("SELECT id FROM synced_revision");
	}

	private boolean isDatabaseEmpty() throws SQLException
	{
		return "0".equals(executeSimpleQuery("SELECT COUNT(*) FROM sqlite_master where name LIKE \"synced_revision\""));
	}

	private String executeSimpleQuery(String sqlQuery) throws SQLException
	{
		Statement statement = connection.createStatement();
		ResultSet result = statement.executeQuery(sqlQuery);
		// Only the first column of the first row is read; no rows gives an empty string, so an
		// empty synced_revision table yields "".
		String value = result.next() ? result.getString(1) : "";
		statement.close();
		return value;
	}
}
