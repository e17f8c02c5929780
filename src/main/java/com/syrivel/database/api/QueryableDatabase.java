package com.syrivel.database.api;

import com.syrivel.database.api.operation.DatabaseQuery;

/**
 * Used to query a database
 */
public interface QueryableDatabase {
	/**
	 * Query against the database
	 * 
	 * @param query
	 *            the database query to perform
	 * @return an object as a result of the query, it can be anything
	 */
	<Result> Result queryDatabase(DatabaseQuery<Result> query);
}
