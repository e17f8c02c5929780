package com.syrivel.database.api;

import com.syrivel.database.api.exception.DatabaseException;
import com.syrivel.database.api.exception.DatabaseQueryException;
import com.syrivel.database.api.revision.DatabaseRevisionsStreamReader;

import java.io.InputStream;

public abstract class SQLiteAbstractDatabase implements RevisionableDatabase {

	/**
	 * Receives the whole parsed revision stream in a single call.
	 */
	protected abstract void execTransactionally(DatabaseRevisionsStreamReader revisionsStream) throws DatabaseException;

	@Override
	public void applyRevisions(InputStream stream) throws DatabaseException {
		DatabaseRevisionsStreamReader reader = new DatabaseRevisionsStreamReader(stream);
		execTransactionally(reader);
	}

	/**
	 * Executes <tt>sqlQuery</tt> against the database and returns the result
	 * as a string
	 */
	public abstract String execForString(String sqlQuery) throws DatabaseQueryException;

	@Override
	public String resolveRevisionId() throws DatabaseException {

		// Runs first because selecting from synced_revision fails when that table does not exist
		// yet.
		if (isDatabaseEmpty()) {
			// if empty default revision is 0
			return "0";
		}

		return execForString("SELECT id FROM synced_revision");
	}

	/**
	 * Checks whether the synced_revision table exists in the SQLite database
	 * return true if it does not
	 * 
	 * @return Whether the database is empty
	 * @throws DatabaseQueryException
	 */
	private boolean isDatabaseEmpty() throws DatabaseQueryException {
		// LIKE ignores ASCII case and treats "_" as a one-character wildcard, so a count of "0"
		// means no matching table name exists.
		return "0".equals(execForString("SELECT COUNT(*) FROM sqlite_master where name LIKE \"synced_revision\""));
	}
}
