package com.syrivel.database.api;

import com.syrivel.database.api.exception.DatabaseException;

import java.io.InputStream;

/**
 * resolveRevisionId tells where applyRevisions should continue; the SQLite base class answers "0"
 * for a database without the revision table.
 */
public interface RevisionableDatabase {
	/**
	 * Find in database where to continue revision from.
	 *
	 * @return the revision id to continue from
	 * @throws DatabaseException
	 */
	String resolveRevisionId() throws DatabaseException;

	/**
	 * Applies the revisions read from the given stream.
	 *
	 * @param stream
	 * @throws DatabaseException
	 */
	void applyRevisions(InputStream stream) throws DatabaseException;
}
