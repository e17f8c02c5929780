/*
 * Database exception whose message puts the failing SQL text in brackets, optionally keeping the
 * underlying cause.
 */
package com.syrivel.database.api.exception;

public class DatabaseQueryException extends DatabaseException
{
	public DatabaseQueryException(String query)
	{
		super("ERROR WHILE EXECUTING SQL QUERY [" + query + "]");
	}

	public DatabaseQueryException(Throwable throwable, String query)
	{
		super("ERROR WHILE EXECUTING SQL QUERY [" + query + "]", throwable);
	}
}
