/*
 * Runs one or more SQL operations inside a single transaction on the show database from
 * DataProviderFactory. Errors are logged rather than thrown, so callers check isSuccessFul after
 * execute. The flag holds the outcome of the latest call on this instance, and the synchronized
 * methods keep calls on one instance from interleaving.
 */
package com.syrivel.android.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syrivel.android.core.db.dataprovider.DataProvider;
import com.syrivel.android.core.db.dataprovider.DataProviderFactory;

import java.util.Arrays;
import java.util.List;

public class SQLiteTransaction {

    private final DataProvider databaseProvider;
    private boolean transactionIsSuccessful = false;

    public SQLiteTransaction(Context context) {
        super();
        databaseProvider = DataProviderFactory.getShowDatabase(context);
    }

    /**
     * Commits only when the executor returned normally; any exception leaves the flag false, so
     * endTransaction rolls back. Opening the database happens before the try, so a failure there
     * propagates to the caller and leaves the flag unchanged.
     */
    public synchronized void execute(SQLiteTransactionQueryExecutor queryExecutor) {
        SQLiteDatabase database = databaseProvider.getWritableDatabase();
        try {
            database.beginTransaction();
            queryExecutor.exec(database);
            transactionIsSuccessful = true;
        } catch (Exception e) {
            transactionIsSuccessful = false;
            Log.e(getClass().getSimpleName(), "ERROR: SQL transaction cannot be executed.", e);
        } finally {
            if (transactionIsSuccessful) {
                database.setTransactionSuccessful();
            }
            database.endTransaction();
        }
    }

    public synchronized void execute(final String... sql) {
        execute(Arrays.asList(sql));
    }

    public synchronized void execute(final List<String> sql) {
        execute(new SQLiteTransactionQueryExecutor() {
            public void exec(SQLiteDatabase database) throws Exception {
                for (String query : sql) {
                    database.execSQL(query);
                }
            }
        });
    }

    public synchronized boolean isSuccessFul() {
        return transactionIsSuccessful;
    }

    public static interface SQLiteTransactionQueryExecutor {
        public void exec(SQLiteDatabase database) throws Exception;
    }

}
