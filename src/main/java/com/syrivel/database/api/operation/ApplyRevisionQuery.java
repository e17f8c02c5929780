/*
 * Executes SQL statements read one at a time from a revisions stream on a single Statement,
 * stopping at the first empty string, then commits; an SQLException skips the commit and is
 * rethrown as DatabaseQueryException. execute stores the connection in a field before use.
 */
package com.syrivel.database.api.operation;

import com.syrivel.database.api.connection.DatabaseConnection;
import com.syrivel.database.api.exception.DatabaseQueryException;
import com.syrivel.database.api.revision.DatabaseRevisionsStreamReader;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Statement;

public class ApplyRevisionQuery implements DatabaseQuery<Void>
{
	private DatabaseConnection connection;
	private DatabaseRevisionsStreamReader reader;

	public ApplyRevisionQuery(DatabaseRevisionsStreamReader reader)
	{
		this.reader = reader;
	}

	@Override
	public Void execute(DatabaseConnection connection) throws SQLException, IOException
	{
		this.connection = connection;
		executeQueriesInTransaction(reader);
		return null;
	}

	private void executeQueriesInTransaction(DatabaseRevisionsStreamReader reader) throws SQLException, IOException
	{
		// Declared before the try so the catch can name the failing statement; it is still empty
		// if createStatement itself throws.
		String statementString = "";
		try
		{
			Statement statement = connection.createStatement();
			while (true)
			{
				statementString = reader.read();
				if (statementString.length() > 0)
				{
					statement.execute(statementString);
				}
				else
				{
					break;
				}
			}

			connection.commit();
			statement.close();
		}
		catch (SQLException e)
		{
			throw new DatabaseQueryException(e, statementString);
		}
	}
}
