/*
 * Reads session data from the show database through static helpers, each of which binds parameters
 * to a string-resource query. getSessionByID maps the first result row to a Session. The other
 * methods return a single name or a count.
 */
package com.syrivel.infrastructure.android.dataprovider;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.entitylistview.items.Session;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

import java.text.ParseException;
import java.util.Date;

public class SessionDataProvider {

	public static Session getSessionByID(Context context, Integer id){
		return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_session)
				.addParam(":id", id)
				.applyTemplate(new SQLiteQuery.SqliteTemplate<Session>() {

					@Override
					public Session execute(Cursor c) throws Exception {
						// Only the first row is read, and null is returned when the query gives no
						// rows.
						if(c.moveToFirst()){
							// Both dates go through the same helper, so an unreadable value in
							// either column leaves that date null without failing the whole
							// session.
							return new Session(	c.getInt(c.getColumnIndex("id")),
									c.getString(c.getColumnIndex("name")),
									c.getString(c.getColumnIndex("description")),
									c.getString(c.getColumnIndex("geozone")),
									extractStartTime(c, "starttime"),
									extractStartTime(c, "endtime"),
									c.getInt(c.getColumnIndex("registration_required")) == 1);
						}
						
						return null;
					}
				}, null);
	}

	public static String getSessionName(Context context, Integer id) {
		return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_session_name)
				.addParam(":id", id)
				.execForString();
	}
	
	/**
	 * Any exception while reading or parsing the column is caught and turned into a null date.
	 */
	private static Date extractStartTime(Cursor cursor, String colunt) throws ParseException {
		Date date;
		try {
			date = SQLiteQueryUtils.parseDateTime(cursor.getString(cursor.getColumnIndex(colunt)));
		} catch (Exception e) {
			date = null;
		}
		
		return date;
	}
	
	/**
	 * Binds the day as a date parameter and returns the query's count as a long.
	 */
	public static long getSessionCountForDay(Context context, Date day){
		return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_count_session_for_a_day)
				.addDateParam(":date", day)
				.execForLong();
	}
	
	public static long getSessionCountForShow(Context context){
		return SQLiteQueryFactory.buildShowDataQueryWithNoParameter(context, R.string.sql_req_count_session_for_show)
				.execForLong();
	}
}
