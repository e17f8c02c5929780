/*
 * Looks up one speaker name by id through a show-data query on a string resource and returns the
 * single string result.
 */
package com.syrivel.infrastructure.android.dataprovider;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

public class SpeakerDataProvider {

	public static String getSpeakerName(Context context, Integer id){
		return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_speaker_name)
				.addParam(":id", id)
				.execForString();
	}
}
