package com.syrivel.database.api.builder;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 
 * Builds domain value objects from data retrieved from an SQLDatabase.
 *
 * @param <DataType>
 *            the java type of the generated object.
 */
public interface SQLDataBuilder<DataType> {
	/**
	 * Generate an instance of DataType from the given simpleResultSet.The
	 * simpleResultSet must be one that contains enough data to build the object.
	 * 
	 * @param resultSet
	 *            the result set to buil dthe object from.must not be null and must
	 *            contain enough info about the DataType.
	 * @return an instance of DataType.
	 * @throws SQLException
	 *             if an SQL error occurs.
	 */
	DataType build(ResultSet resultSet) throws SQLException;
}
