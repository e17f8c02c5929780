/*
 * Operations for running SQL against a database: cursor queries, statement execution and
 * single-value queries. The Context-taking methods let an implementation report errors on screen.
 */
package com.syrivel.android.core.db.dataprovider;

import android.content.Context;
import android.database.Cursor;

/**
 * Base interface for database access.
 */
public interface IDataProvider {

    Cursor rawQuery(String sql, String[] selectionArgs);

    Cursor rawQuery(String sql);

    void execSQL(Context context, String sql, Object... bindArgs);

    void quietExecSQL(Context context, String sql, Object... bindArgs);

    long simpleQueryForLong(Context context, String query);

    String simpleQueryForString(Context context, String query);
}
