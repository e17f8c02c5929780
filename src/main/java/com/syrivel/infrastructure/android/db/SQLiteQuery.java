/*
 * Builds SQL text by replacing named placeholders in a stored request with ready-made literal
 * values, then runs it through an IDataProvider. Callers chain the add* methods to fill a shared
 * key/value map, then call one exec, forEach, applyTemplate or list method. Each of those calls
 * filterParameters first, so parameters must be added before execution. The cursor-based methods
 * close their cursor themselves and log failures instead of throwing them.
 */
package com.syrivel.infrastructure.android.db;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.core.db.dataprovider.IDataProvider;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.utils.SimpleDateFormatCache;
import com.syrivel.android.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteQuery {
	public static final String FALSE_KEYWORD = "0";
	public static final String TRUE_KEYWORD = "1";
	public static final String NULL_KEYWORD = "NULL";

	private static final Logger LOGGER = Logger.getLogger();

	/**
	 * The key is the placeholder exactly as written in the request, and the value is an already
	 * formatted SQL literal. Adding the same key again overwrites the earlier value.
	 */
	private final HashMap<String, String> parameters;
	private final Context context;
	private final IDataProvider dataProvider;
	/**
	 * Holds the placeholders unchanged; filterParameters builds a new string on every call and
	 * leaves this field as it is.
	 */
	private String request;

	public interface SqliteTemplate<T> {
		public T execute(Cursor cursor) throws Exception;
	}

	// Constructeur package-restricted
	SQLiteQuery(Context context, IDataProvider dataProvider, String request) {
		this.context = context;
		this.dataProvider = dataProvider;
		this.request = request;
		this.parameters = new HashMap<String, String>();
	}

	public boolean execForBoolean() {
		// Gives true only when the query yields exactly 1, so 0, 2 or -1 all give false.
		return execForLong() == 1;
	}

	public long execForLong() {
		String request = filterParameters();

		return dataProvider.simpleQueryForLong(context, request);
	}

	public long execForLong(long defaultValue) {
		String request = filterParameters();
		long result = dataProvider.simpleQueryForLong(context, request);

		// A real zero result cannot be told apart from a missing one: a count of 0 returns
		// defaultValue.
		return result != 0 ? result : defaultValue;
	}

	public int execForInt() {
		// The narrowing cast keeps only the low 32 bits of the long.
		return (int) execForLong();
	}

	public String execForString(String defaultValue) {
		String result = execForString();
		return result != null ? result : defaultValue;
	}

	public String execForString() {
		String request = filterParameters();

		return dataProvider.simpleQueryForString(context, request);
	}

	public Cursor execForCursor() {
		String request = filterParameters();
		return dataProvider.rawQuery(request);

	}

	/*
	 * Each key is replaced in one pass, the longest first (":pl_int10" before ":pl_int1"), and a value put in is not
	 * searched again for keys.
	 */
	public String filterParameters() {
		// With no parameters, nothing in the request is scanned or replaced.
		if (parameters.isEmpty()) {
			return request;
		}
		List<String> keys = new ArrayList<String>(parameters.keySet());
		// Regex alternation takes the first alternative that matches at a position, not the
		// longest, so the order of the keys in the pattern decides which key wins.
		Collections.sort(keys, new Comparator<String>() {
			@Override
			public int compare(String first, String second) {
				return second.length() - first.length();
			}
		});
		StringBuilder keysPattern = new StringBuilder();
		for (String key : keys) {
			// Pattern.quote makes keys match literally even if they contain characters such as
			// ".", "?" or "$".
			keysPattern.append(keysPattern.length() > 0 ? "|" : "").append(Pattern.quote(key));
		}
		Matcher matcher = Pattern.compile(keysPattern.toString()).matcher(request);
		StringBuffer filtered = new StringBuffer();
		while (matcher.find()) {
			// quoteReplacement keeps "$" or "\" in a value from being read as group references.
			matcher.appendReplacement(filtered, Matcher.quoteReplacement(parameters.get(matcher.group())));
		}
		// Copies the text after the last match; without it the end of the request would be lost.
		matcher.appendTail(filtered);
		return filtered.toString();
	}

	public void exec() {
		String request = filterParameters();
		dataProvider.execSQL(context, request);
	}

	
	/**
	 * Applique le template transmis pour chaque ligne du curseur
	 * @param template
	 */
	public <T> void forEach(SqliteTemplate<T> template) {
		Cursor cursor = null;
		try {
			String réquéte = filterParameters();
			cursor = dataProvider.rawQuery(réquéte, null);
			if (cursor.moveToFirst()) {
				do {
					// The template receives the cursor already on each row in turn and should read
					// the current row without moving it.
					template.execute(cursor);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// An exception from the query or the template ends the loop. Rows already handled stay
			// handled, and the caller gets no signal of the failure.
			LOGGER.e(SQLiteQuery.class, "ERROR WHILE QUERYING DATABASE", e);
		} finally {
			// Closing in finally releases the cursor on both the success path and the error path.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
	}

	/**
	 * Applique le template transmis et retourne le résultat produit (ou defaultValue si aucune ligne n'est remontée par la requete)
	 * @param template
	 * @param defaultValue
	 */
	public <T> T applyTemplate(SqliteTemplate<T> template, T defaultValue) {
		Cursor cursor = null;
		try {
			String réquéte = filterParameters();
			cursor = dataProvider.rawQuery(réquéte, null);
			if (cursor.moveToFirst()) {
				// Only the first row is passed to the template; any later rows are ignored.
				return template.execute(cursor);
			} else {
				return defaultValue;
			}
		} catch (Exception e) {
			// After logging, control passes through finally and then returns defaultValue.
			LOGGER.e(SQLiteQuery.class, "ERROR WHILE QUERYING DATABASE", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return defaultValue;
	}


	/**
	 * Applique le template transmis et retourne une liste de résultats. (chaque ligne du curseur induit un résultat)
	 * @param template
	 * @param selectionArgs peut être null si aucun paramètre n'est nécessaire
	 */
	public <T> List<T> list(SqliteTemplate<T> template, String... selectionArgs) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			String réquéte = filterParameters();
			cursor = dataProvider.rawQuery(réquéte, selectionArgs);
			if (cursor.moveToFirst()) {
				do {
					T item = template.execute(cursor);
					list.add(item);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// On error the returned list still holds the items built before the failure.
			LOGGER.e(SQLiteQuery.class, "ERROR WHILE QUERYING DATABASE", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return list;
	}

	/**
	 * The value goes in verbatim, with no quoting or escaping.
	 */
	public SQLiteQuery addRawParam(String key, String value) {
		addParam(key, value);
		return this;
	}

	public SQLiteQuery addParam(String key, int value) {
		addParam(key, Integer.toString(value));
		return this;
	}

	public SQLiteQuery addParam(String key, float value) {
		addParam(key, Float.toString(value));
		return this;
	}

	public SQLiteQuery addParam(String key, long value) {
		addParam(key, Long.toString(value));
		return this;
	}

	public SQLiteQuery addParam(String key, double value) {
		addParam(key, Double.toString(value));
		return this;
	}

	public SQLiteQuery addStringParam(String key, String value) {
		// The value is escaped and wrapped in single quotes, so "bob" becomes 'bob'.
		addParam(key, "'" + StringUtils.escapeSQL(value) + "'");
		return this;
	}

	public SQLiteQuery addDateParam(String key, Date date) {
		// The date is formatted with the shared SQL date format and wrapped in double quotes, not
		// single quotes.
		addParam(key, "\"" + StringUtils.escapeSQL(SimpleDateFormatCache.getSQLDateFormat().format(date)) + "\"");
		return this;
	}

	public SQLiteQuery addStringPrefixParam(String key, String value) {
		// The % inside the quotes gives a LIKE prefix pattern, so "ab" becomes 'ab%'.
		addParam(key, "'" + StringUtils.escapeSQL(value) + "%'");
		return this;
	}

	public SQLiteQuery addStringLikeParam(String key, String value) {
		parameters.put(key, "'%" + (value == null ? null : StringUtils.escapeSQL(value)) + "%'");
		return this;
	}

	public SQLiteQuery addStringArrayParam(String key, String[] values) {
		StringBuilder sb = new StringBuilder();
		// Each element is quoted and the elements are joined with commas, so {"a","b"} gives
		// 'a','b', which can go inside IN (...). An empty array gives an empty string.
		for (String value : values) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("'" + StringUtils.escapeSQL(value) + "'");
		}
		addParam(key, sb.toString());
		return this;
	}

	private SQLiteQuery addParam(String key, String value) {
		parameters.put(key, value);
		return this;
	}

	public SQLiteQuery addBooleanParam(String key, Boolean value) {
		// The Boolean is unboxed and stored as the unquoted literal 1 or 0.
		addParam(key, value ? TRUE_KEYWORD : FALSE_KEYWORD);
		return this;
	}

	public SQLiteQuery addNullableParam(String key, Boolean value) {
		// A null value becomes the bare, unquoted keyword NULL; any other value goes through the
		// typed variant. The other nullable overloads below follow the same rule.
		if (value == null) {
			addRawParam(key, NULL_KEYWORD);
		} else {
			addBooleanParam(key, value);
		}
		return this;
	}

	public SQLiteQuery addNullableParam(String key, String value) {
		if (value == null) {
			addRawParam(key, NULL_KEYWORD);
		} else {
			addStringParam(key, value);
		}
		return this;
	}

	public SQLiteQuery addNullableParam(String key, Integer val) {
		if (val == null) {
			addRawParam(key, NULL_KEYWORD);
		} else {
			addParam(key, val.intValue());
		}
		return this;
	}

	public SQLiteQuery addNullableParam(String key, Long val) {
		if (val == null) {
			addRawParam(key, NULL_KEYWORD);
		} else {
			addParam(key, val.longValue());
		}
		return this;
	}

	public SQLiteQuery addNullableParam(String key, Date date) {
		if (date == null) {
			addRawParam(key, NULL_KEYWORD);
		} else {
			// A non-null date gets the same double-quoted format as addDateParam.
			addDateParam(key, date);
		}
		return this;
	}
}
