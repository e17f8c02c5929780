/*
 * Runs one SQL select and maps each result row to an object through the supplied SQLDataBuilder,
 * collecting the objects in row order into a list.
 */
package com.syrivel.database.api.operation;

import com.syrivel.database.api.builder.SQLDataBuilder;
import com.syrivel.database.api.connection.DatabaseConnection;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SelectDataQuery<OutputDataType> implements DatabaseQuery<Iterable<OutputDataType>>
{
	private String sqlQuery;
	private SQLDataBuilder<OutputDataType> dataBuilder;

	public SelectDataQuery(String sqlQuery, SQLDataBuilder<OutputDataType> dataBuilder)
	{
		this.sqlQuery = sqlQuery;
		this.dataBuilder = dataBuilder;
	}

	@Override
	public Iterable<OutputDataType> execute(DatabaseConnection connection) throws Exception
	{
		Statement statement = connection.createStatement();
		ResultSet resultSet = statement.executeQuery(sqlQuery);

		List<OutputDataType> dataList = new ArrayList<OutputDataType>();

		while (resultSet.next()) {
			try {
				// A row whose build throws is skipped after its stack trace is printed, so the
				// list can hold fewer items than there were rows.
				dataList.add(dataBuilder.build(resultSet));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		statement.close();

		return dataList;
	}
}
