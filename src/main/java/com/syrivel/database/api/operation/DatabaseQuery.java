/*
 * Generic operation run against a connection, returning a typed result or throwing.
 */
package com.syrivel.database.api.operation;

import com.syrivel.database.api.connection.DatabaseConnection;

public interface DatabaseQuery<T>
{
	T execute(DatabaseConnection connection) throws Exception;
}
