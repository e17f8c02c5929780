/*
 * Looks up a single session by identifier in the show database, mapping the first row of a
 * parameterised query into a Session with parsed start and end times.
 */
package com.syrivel.android.core.service;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.entitylistview.items.Session;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class SessionService {
    /**
     * Column names that the row mapping reads from the session query result.
     */
    public static final String START_COLUMN = "starttime";
	public static final String END_COLUMN = "endtime";
	public static final String LOCATION_COLUMN = "geozone";
    public static final String REGISTRATION_REQUIRED = "registration_required";

	/**
	 * 
	 * @param ctx
	 *            The android context
	 * @return The session having the passed identifier or null
	 */
	public static Session getSessionByID(Context ctx, String sessionID) {
        // The :id placeholder is bound to sessionID as a string. Only the first row is mapped, so
        // extra rows are ignored and a result with no row gives null.
        return SQLiteQueryFactory.buildShowDataQuery(ctx, R.string.sql_req_select_session).addStringParam(":id", sessionID).applyTemplate(new SQLiteQuery.SqliteTemplate<Session>() {

			@Override
			public Session execute(Cursor cursor) throws Exception {
				if (cursor.moveToFirst()) {
					// registration_required maps to true only when it equals 1; 0 or any other
					// integer gives false. Start and end strings go through
					// SQLiteQueryUtils.parseDateTime.
					return new Session(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor
							.getColumnIndex("description")), cursor.getString(cursor.getColumnIndex(LOCATION_COLUMN)), SQLiteQueryUtils.parseDateTime(cursor.getString(cursor.getColumnIndex(START_COLUMN))), SQLiteQueryUtils.parseDateTime(cursor
							.getString(cursor.getColumnIndex(END_COLUMN))),cursor.getInt(cursor.getColumnIndex(REGISTRATION_REQUIRED))==1);
				}

				return null;
			}
		}, null);
	}
}
