/*
 * Binds a booth number to the :boothnumber parameter of a query stored in a string resource and
 * returns that query's single string result as an exhibitor name.
 */
package com.syrivel.android.database;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

public class BoothDataProvider {

	public String findFirstExhibitorNameByBoothForeign(Context context, String boothNumber) {
		SQLiteQuery query = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_first_exhibitor_from_booth_foreign_id);
		query.addStringParam(":boothnumber", boothNumber);
		return query.execForString();
	}
}
