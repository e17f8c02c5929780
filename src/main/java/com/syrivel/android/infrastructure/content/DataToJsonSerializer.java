/*
 * Runs SQL queries held in string resources against the database and turns their rows into a JSON
 * string for syncing. buildPartialSync sends only the dirty-records array, while buildFullSync
 * also adds the record time stamps array under a second key. Each array is filled by walking a
 * cursor from its first to its last row, one JSON object per row, and the cursor is closed before
 * the array is returned. The methods are static and keep no state between calls.
 */
package com.syrivel.android.infrastructure.content;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.utils.SimpleDateFormatCache;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * 
 * Serializes the dirty records, and for a full sync also the record time stamps, read from the
 * database into a JSON string.
 * 
 *
 */
public class DataToJsonSerializer {

    private static final String TAG_RECORD_TIMESTAMP = "record_timestamps";
    private static final String TAG_DIRTY_RECORDS = "dirty_records";
    private static final String TAG_SHERPA_KEYS = "sherpa_keys";
    private static final String TAG_TIMESTAMP = "timestamp";

    /**
     * With no dirty rows the result is {"dirty_records":[]}, since the array is created empty and
     * always added.
     */
    public static String buildPartialSync(Context context) {
        JSONObject json = new JSONObject();
        json.put(TAG_DIRTY_RECORDS, DataToJsonSerializer.getDirtyRecords(context));
        return json.toString();
    }

    public static String buildFullSync(Context context) {
        JSONObject json = new JSONObject();
        json.put(TAG_DIRTY_RECORDS, DataToJsonSerializer.getDirtyRecords(context));
        json.put(TAG_RECORD_TIMESTAMP, DataToJsonSerializer.getRecordTimestamps(context));
        return json.toString();
    }

    @SuppressWarnings("unchecked")
    private static JSONArray getRecordTimestamps(Context context) {
        final String req = getRecordTimestampRequest(context);
        final JSONArray returnValue = new JSONArray();
        final Cursor cursor = SQLiteQueryFactory.buildShowDataQuery(context, req).execForCursor();
        // A result with no columns or no rows leaves the array empty, yet the cursor is still
        // closed below.
        if (cursor.getColumnCount() > 0 && cursor.getCount() > 0) {
            final int timestampIndex = cursor.getColumnIndex(TAG_TIMESTAMP);
            final int keysIndex = cursor.getColumnIndex(TAG_SHERPA_KEYS);
            if (cursor.moveToFirst()) {
                do {
                    returnValue.add(getTimestampRow(cursor, timestampIndex, keysIndex));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return returnValue;
    }

    @SuppressWarnings("unchecked")
    private static JSONObject getTimestampRow(Cursor cursor, int timestampIndex, int keysIndex) {
        final JSONObject returnValue = new JSONObject();
        returnValue.put(TAG_TIMESTAMP, cursor.getString(timestampIndex));
        // The keys column holds a comma-separated list, so "a,b" becomes ["a","b"]; a null or
        // empty value leaves the sherpa_keys entry out of this row object altogether.
        final String keys = cursor.getString(keysIndex);
        if (StringUtils.isNotNullAndNotEmpty(keys)) {
            final String[] items = keys.split(",");
            final JSONArray array = new JSONArray();
            for (String item : items) {
                array.add(item);
            }
            returnValue.put(TAG_SHERPA_KEYS, array);
        }
        return returnValue;
    }

    private static String getRecordTimestampRequest(Context context) {
        return context.getString(R.string.sql_req_sync_record_timestamps);
    }

    private static JSONArray getDirtyRecords(Context context) {
        final String req = getDirtyRecordsRequest(context);
        final JSONArray returnValue = new JSONArray();
        final Cursor cursor = SQLiteQueryFactory.buildShowDataQuery(context, req).execForCursor();
        if (cursor.getColumnCount() > 0 && cursor.getCount() > 0) {
            final String[] colNames = cursor.getColumnNames();
            if (cursor.moveToFirst()) {
                do {
                    returnValue.add(extractRow(cursor, colNames));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Each column is read by position i and stored under colNames[i], so the JSON keys follow the
     * query's column names.
     */
    private static JSONObject extractRow(Cursor cursor, String[] colNames) {
        final JSONObject returnValue = new JSONObject();
        for (int i = 0; i < colNames.length; i++) {

            String value = cursor.getString(i);
            try {
                // Columns whose lowercased name starts with "pl_dt" are reparsed as date-times and
                // rewritten in the SQL date format; if that throws, the error is logged and the
                // raw string from getString is kept.
                if (cursor.getColumnName(i).toLowerCase().startsWith("pl_dt")) {
                    value = SimpleDateFormatCache.getSQLDateFormat().format(SQLiteQueryUtils.parseDateTime(cursor, cursor.getColumnName(i), null));
                }
            } catch (Exception ex) {
                Logger.getLogger().e(DataToJsonSerializer.class, ex.getLocalizedMessage());
            }
            // Null and empty strings both end up as null, so the receiver sees no difference
            // between them.
            returnValue.put(colNames[i], StringUtils.isNullOrEmpty(value) ? null : value);
        }
        return returnValue;
    }

    private static String getDirtyRecordsRequest(Context context) {
        return context.getString(R.string.sql_req_sync_dirty_records);
    }
}
