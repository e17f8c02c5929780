/*
 * Static helpers that read typed values from a Cursor and parse or format dates with cached SQL
 * date formats. Lookups by column name use getColumnIndex. When the column is absent (-1), they
 * return a fixed fallback instead of throwing: false, an empty string, -1, or Date(0), which parse
 * failures also return.
 */
package com.syrivel.infrastructure.android.db;

import android.database.Cursor;
import android.util.Log;

import com.syrivel.android.core.utils.SimpleDateFormatCache;
import com.syrivel.domain.Constants;

import java.util.Date;

public class SQLiteQueryUtils {
	
	private static Date getErrorDate() {
		// 01/01/1970, used as the error marker date
		return new Date(0);
	}
	
	public static boolean getBoolean(Cursor cursor, int index) {
		// Any stored value other than 1, including 0 and 2, gives false.
		return (cursor.getInt(index) == 1);
	}

	public static boolean getBoolean(Cursor cursor, String fieldName) {

		int index = cursor.getColumnIndex(fieldName);
		if (index != -1) {
			return getBoolean(cursor, index);
		}

		return false;
	}

	public static String getStringFromFieldName(Cursor cursor, String fieldName) {
		int index = cursor.getColumnIndex(fieldName);
		if (index != -1) {
			return cursor.getString(index);
		}
		// A missing column gives an empty string rather than null.
		return "";
	}

	public static String getString(Cursor cursor, String fieldName, String defaultValue) {
		String str = getStringFromFieldName(cursor, fieldName);
		// The default applies only when the column exists but holds SQL NULL; a missing column
		// still yields an empty string.
		return str == null ? defaultValue : str;
	}
	
	public static Date parseDateTime(String date) {
		// Falls back to the current time when parsing fails.
		return parseDateTime(date, new Date());
	}

	public static Date parseDateTime(String date, Date defaultDate) {
		try {
			// Any exception from parsing, including one caused by null input, returns defaultDate.
			return SimpleDateFormatCache.getSQLDateFormat().parse(date);
		} catch (Exception e) {
			return defaultDate;
		}
	}

	public static Date parseDateTime(Cursor cursor, String fieldName, Date defaultDate) {
		return parseDateTime(getStringFromFieldName(cursor, fieldName), defaultDate);
	}
	
	public static Date parseDate(String date) {
		try {
			// Uses the edition configuration format, and a failure yields Date(0).
			return SimpleDateFormatCache.getEditionConfigSQLDateFormat().parse(date);
		} catch (Exception e) {
			return getErrorDate();
		}
	}

	public static Date parseEditionConfigDate(String date) {
		return parseDate(date);
	}

	public static String formatSQLDate(Date date) {
		return SimpleDateFormatCache.getSQLDateFormat().format(date);
	}
	
	public static Date getDateTimeFromFieldName(Cursor cursor, String fieldName) {
		int index = cursor.getColumnIndex(fieldName);
		if (index != -1) {
			String date = Constants.EMPTY_STRING;
			try {
				date = cursor.getString(index);
				return SimpleDateFormatCache.getSQLDateFormat().parse(date);
			} catch (Exception e) {
				// Logs the raw text and then falls through to Date(0).
				Log.e(SQLiteQueryUtils.class.getName(), "Cannot parse [" + date + "]: " + e.getMessage());
			}
		}
		return getErrorDate();
	}

	
	public static Date getDateFromFieldName(Cursor cursor, String fieldName) {
		String date = getStringFromFieldName(cursor, fieldName);
		return parseDate(date);
	}

	public static int getInt(Cursor cursor, String fieldName) {
		int index = cursor.getColumnIndex(fieldName);

		if (index != -1 && !cursor.isNull(index)) {
			return cursor.getInt(index);
		}

		// Returns -1 for a missing column or SQL NULL, which cannot be told apart from a stored
		// -1.
		return -1;
	}

}
