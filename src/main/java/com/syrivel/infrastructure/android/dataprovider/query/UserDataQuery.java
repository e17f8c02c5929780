/*
 * Offers a fluent way to query user data. Callers chain forClass, andGroupName and filter, each of
 * which appends one equality condition to the shared QueryBuilder, and then call execute. Filters
 * name columns by ColumnType, which is translated to a database column name through a map filled
 * in both constructors. execute either runs the built query through UserDataQueryWrapper with a
 * factory and result strategy, or returns the built SQLiteQuery for direct use.
 */
package com.syrivel.infrastructure.android.dataprovider.query;

import android.content.Context;

import com.syrivel.domain.entity.userdata.UserDataFactory;
import com.syrivel.domain.entity.userdata.annotation.DataField.ColumnType;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider.ResultStrategy;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider.UserDataQueryWrapper;
import com.syrivel.infrastructure.android.db.SQLiteQuery;

import java.util.Date;
import java.util.HashMap;

public class UserDataQuery {

	private QueryBuilder builder;
	/**
	 * Filled by buildColumnMapping. Both the ID and SHERPA_KEY types map to the sherpa_key column.
	 */
	private HashMap<ColumnType, String> columnTypeBdColumnMapping = new HashMap<ColumnType, String>();

	/**
	 * Uses the default user data select query from string resources as the base.
	 */
	public static UserDataQuery newQuery(Context context) {
		return new UserDataQuery(context);
	}

	/**
	 * The conditions are inserted only where the given base query contains a :where marker.
	 */
	public static UserDataQuery newQuery(Context context, String baseQuery) {
		return new UserDataQuery(context, baseQuery);
	}

	private UserDataQuery(Context context) {
		this.builder = new QueryBuilder(context);
		buildColumnMapping();
	}

	private UserDataQuery(Context context, String baseQuery) {
		this.builder = new QueryBuilder(context, baseQuery);
		buildColumnMapping();
	}

	private void buildColumnMapping() {
		columnTypeBdColumnMapping.put(ColumnType.CLASS, "class");
		columnTypeBdColumnMapping.put(ColumnType.ID, "sherpa_key");
		columnTypeBdColumnMapping.put(ColumnType.GROUP_NAME, "group_name");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_USER_DATA_ID,"id");
		columnTypeBdColumnMapping.put(ColumnType.SHERPA_KEY,"sherpa_key");
		columnTypeBdColumnMapping.put(ColumnType.TARGET_TYPE, "target_type");
		columnTypeBdColumnMapping.put(ColumnType.TARGET_ID, "target_id");
		columnTypeBdColumnMapping.put(ColumnType.UPDATE_DT, "update_dt");
		columnTypeBdColumnMapping.put(ColumnType.CREATE_DT, "create_dt");
		columnTypeBdColumnMapping.put(ColumnType.DELETE_DT, "delete_dt");
		columnTypeBdColumnMapping.put(ColumnType.USER_ID, "user_id");
		columnTypeBdColumnMapping.put(ColumnType.UPDATE_ORIGIN, "update_origin");
		columnTypeBdColumnMapping.put(ColumnType.CREATE_ORIGIN, "create_origin");
		columnTypeBdColumnMapping.put(ColumnType.DELETE_ORIGIN, "delete_origin");
		columnTypeBdColumnMapping.put(ColumnType.EXT_KEY, "ext_key");
		columnTypeBdColumnMapping.put(ColumnType.LAST_SYNC_DT, "last_sync_dt");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_BOOL, "pl_bool");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_DATE_1, "pl_dt1");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_DATE_2, "pl_dt2");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_DATE_3, "pl_dt3");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_DATE_4, "pl_dt4");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_DATE_5, "pl_dt5");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_DATE_6, "pl_dt6");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_DATE_7, "pl_dt7");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_DATE_8, "pl_dt8");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_DATE_9, "pl_dt9");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_DATE_10, "pl_dt10");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_STRING_1, "pl_str1");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_STRING_2, "pl_str2");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_STRING_3, "pl_str3");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_STRING_4, "pl_str4");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_STRING_5, "pl_str5");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_STRING_6, "pl_str6");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_STRING_7, "pl_str7");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_STRING_8, "pl_str8");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_STRING_9, "pl_str9");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_STRING_10, "pl_str10");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_INT, "pl_int");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_INT2, "pl_int2");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_INT3, "pl_int3");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_INT4, "pl_int4");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_INT5, "pl_int5");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_INT6, "pl_int6");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_INT7, "pl_int7");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_INT8, "pl_int8");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_INT9, "pl_int9");
		columnTypeBdColumnMapping.put(ColumnType.PARAM_INT10, "pl_int10");
	}

	/**
	 * Each call appends a new condition, so calling it twice adds two class conditions joined by
	 * AND instead of replacing the first.
	 */
	public UserDataQuery forClass(String className) {
		this.builder.setClass(className);
		return this;
	}

	public UserDataQuery andGroupName(String groupName) {
		this.builder.setGroupName(groupName);
		return this;
	}

	/**
	 * The three overloads differ only in how the value is later bound: as text, as a date or as an
	 * integer.
	 */
	public UserDataQuery filter(ColumnType columnType, String value) {
		this.builder.addWhere(columnTypeDBName(columnType), value);
		return this;
	}

	public UserDataQuery filter(ColumnType columnType, Date value) {
		this.builder.addWhere(columnTypeDBName(columnType), value);
		return this;
	}

	public UserDataQuery filter(ColumnType columnType, int value) {
		this.builder.addWhere(columnTypeDBName(columnType), value);
		return this;
	}

	/**
	 * Returns an empty string for any column type that is not in the map.
	 */
	private String columnTypeDBName(ColumnType columnType) {
		if (this.columnTypeBdColumnMapping.containsKey(columnType)) {
			return this.columnTypeBdColumnMapping.get(columnType);
		}

		return "";
	}

	/**
	 * The query is built at call time, so every condition must be added before this call. The
	 * wrapper runs it with the factory, and the result strategy is then applied to what that
	 * returns.
	 */
	public void execute(ResultStrategy resultStrategy, UserDataFactory factory) {
		SQLiteQuery query = this.builder.build();
		UserDataQueryWrapper wrapper = new UserDataQueryWrapper(query);

		wrapper.execute(factory).apply(resultStrategy);
	}

	/**
	 * Allow to get the raw sqliteQuery Object if you need to go dirty only
	 * @return the build Query
	 */
	public SQLiteQuery execute() {
		// Each call builds a new SQLiteQuery from the conditions added so far. Tokens keep their
		// numbers, so repeated builds bind the same values.
		return this.builder.build();
	}

}
