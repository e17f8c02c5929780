/*
 * Builds a parameterised SQLite query by collecting column equality conditions and substituting
 * them into a base query at its :where marker. Each condition gets its own numbered token from a
 * counter on the builder, so the generated clause and the parameters bound in addParameters match
 * up by token. Conditions are joined with AND. With no conditions the clause becomes 1=1, so the
 * query stays valid.
 */
package com.syrivel.infrastructure.android.dataprovider.query;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class QueryBuilder {

	private static final String AND_KEYWORD_SQL = " AND ";
	private static final String WHERE_PLACEHOLDER_WHEN_THEREIS_NOTHING_TO_WHERE = "1=1";

	private String baseQuery;
	private List<ParameterValue<?>> queryParameters = new ArrayList<ParameterValue<?>>();
	private Context context;
	/**
	 * Next token number. It is shared by every ParameterValue of this builder and only ever
	 * increases, so tokens are unique within one builder.
	 */
	private Integer columnToken = 0;

	QueryBuilder(Context context) {
		this.context = context;
		this.baseQuery = context.getString(R.string.sql_req_select_user_data_where);
	}

	QueryBuilder(Context context, String baseQuery) {
		this.context = context;
		this.baseQuery = baseQuery;
	}

	public void setClass(String className) {
		queryParameters.add(new ParameterValue<String>("class", className));
	}

	public void setGroupName(String groupName) {
		queryParameters.add(new ParameterValue<String>("group_name", groupName));
	}

	public void addWhere(String columnName, String value) {
		queryParameters.add(new ParameterValue<String>(columnName, value));
	}

	public void addWhere(String columnName, Date value) {
		queryParameters.add(new ParameterValue<Date>(columnName, value));
	}

	public void addWhere(String columnName, Integer value) {
		queryParameters.add(new ParameterValue<Integer>(columnName, value));
	}

	public SQLiteQuery build() {
		String whereClause = buildWhereClause();

		if (StringUtils.isNullOrEmpty(whereClause)) {
			whereClause = WHERE_PLACEHOLDER_WHEN_THEREIS_NOTHING_TO_WHERE;
		}

		// With conditions on class and group_name, the inserted clause is class = :0 AND
		// group_name = :1.
		String query = this.baseQuery.replace(":where", whereClause);
		SQLiteQuery sqliteQuery = SQLiteQueryFactory.buildShowDataQuery(context, query);

		addParameters(sqliteQuery);

		return sqliteQuery;
	}

	private void addParameters(SQLiteQuery query) {

		for (ParameterValue<?> paramValue : this.queryParameters) {

			// The binding is chosen by the value's runtime type. A null value fails both
			// instanceof tests and is bound through the string branch.
			if (paramValue.value instanceof Integer) {
				query.addParam(paramValue.token, (int)(Integer) paramValue.value);
			} else if (paramValue.value instanceof Date) {
				query.addDateParam(paramValue.token, (Date) paramValue.value);
			} else {
				query.addStringParam(paramValue.token, (String) paramValue.value);
			}
		}
	}

	private String buildWhereClause() {
		String clause = "";
		for (ParameterValue<?> paramValue : this.queryParameters) {
			clause += paramValue.columnName + " = " + paramValue.token + AND_KEYWORD_SQL; 
		}

		return removeLastANDKeyword(clause);
	}

	private String removeLastANDKeyword(String clause) {
		if (clause.length() != 0) {
			// Removes the trailing five-character AND separator that the loop leaves after the
			// last condition.
			clause = clause.substring(0, clause.length() - AND_KEYWORD_SQL.length());
		}
		return clause;
	}

	private class ParameterValue<T> {

		String columnName;
		String token;
		T value;

		ParameterValue(String columnName, T value) {
			this.columnName = columnName;

			// The number is taken before the increment, so tokens run :0, :1, :2 in the order
			// conditions are added.
			Integer tokenNumber = columnToken;
			columnToken++;
			this.token = ":" + tokenNumber; 

			this.value = value;
		}
	}



}
