/*
 * Builds the three query kinds behind DatabaseQuery: revision application from an InputStream,
 * synced-revision id lookup, and row selection mapped by an SQLDataBuilder.
 */
package com.syrivel.database.api.operation;

import com.syrivel.database.api.builder.SQLDataBuilder;
import com.syrivel.database.api.revision.DatabaseRevisionsStreamReader;

import java.io.InputStream;

public class DatabaseQueryFactory
{
	public DatabaseQuery<Void> createApplyRevisionCommand(InputStream inputStream)
	{
		// The stream is wrapped here but only read when the returned query is executed.
		return new ApplyRevisionQuery(new DatabaseRevisionsStreamReader(inputStream));
	}

	public DatabaseQuery<String> createResolveResolutionIdCommand()
	{
		return new ResolveResolutionIdQuery();
	}

	public <OutputDataType> DatabaseQuery<Iterable<OutputDataType>> createSelectQuery(String sqlQuery,
	                                                                                  SQLDataBuilder<OutputDataType> builder)
	{
		return new SelectDataQuery<OutputDataType>(sqlQuery, builder);
	}
}
