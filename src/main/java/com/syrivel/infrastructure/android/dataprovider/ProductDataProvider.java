/*
 * Looks up one product name by id through a show-data query on a string resource and returns the
 * single string result.
 */
package com.syrivel.infrastructure.android.dataprovider;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

public class ProductDataProvider {

	public static String getProductName(Context context, Integer id){
		return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_product_name)
				.addParam(":id", id)
				.execForString();
	}
	
}
