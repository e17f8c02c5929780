package com.syrivel.infrastructure.android.dataprovider;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

/**
 * The provider of deal data from the local database
 */
public class DealDataProvider {

	public static String getName(Context context, Integer dealId) {
        // dealId is unboxed, so it must not be null.
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_deal_name).addParam(":id", dealId.intValue()).execForString();
	}
}
