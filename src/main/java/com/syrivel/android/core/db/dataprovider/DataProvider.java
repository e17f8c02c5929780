/*
 * Opens a named, versioned SQLite database through SQLiteOpenHelper, fills it by copying a chunked
 * file from the assets folder, and offers logged query and execute helpers over the writable
 * database. The schema is never created or migrated in code: the create, upgrade and downgrade
 * hooks are empty, so the copied file is the only source of tables. Execution helpers catch SQL
 * errors, log them and show their message as a toast through the application's UI handler instead
 * of throwing.
 */
package com.syrivel.android.core.db.dataprovider;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.widget.Toast;

import com.syrivel.android.core.db.dataprovider.settings.DatabaseSettings;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.service.DatabaseService;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;

import java.io.File;

/**
 * Base class for database access.
 */
public class DataProvider extends SQLiteOpenHelper implements IDataProvider {


    private static final Logger LOGGER = Logger.getLogger();
    private static final String ERROR_WHILE_EXECUTING_SQL = "ERROR WHILE EXECUTING SQL. ";

    private final String databasePath;
    private final String databaseName;

    /**
     * The database name and version go to the helper. The name and the full file path are also
     * kept for the existence check and the asset copy.
     */
    protected DataProvider(Context context, DatabaseSettings databaseSettings, int databaseVersion) {
        super(context, databaseSettings.getDatabaseName(), null, databaseVersion);
        this.databaseName = databaseSettings.getDatabaseName();
        this.databasePath = databaseSettings.getDatabasePath();
    }

    /**
     * When no file exists at the configured path, a database named "db" is opened and closed so
     * that a file exists on disk. Then, if DatabaseService reports the database as not loaded, the
     * asset copy runs, and any failure is wrapped in a new Exception.
     */
    public synchronized void createDataBase(final Context context) throws Exception {
        if (!dbExists()) {
            final SQLiteDatabase database = context.openOrCreateDatabase(
                    "db", Context.MODE_PRIVATE, null);
            if (database != null) {
                database.close();
            }
        }
        if (DatabaseService.databaseNotLoaded(context)) {
            try {
                copyDatabaseFromAssets(context);
            } catch (Exception e) {
                throw new Exception("Error copying database", e);
            }
        }
    }

    public boolean dbExists() {
        File dbFile = new File(databasePath);
        return dbFile.exists();
    }

    private void copyDatabaseFromAssets(Context context) throws Exception {
        LOGGER.i(DataProvider.class, "Database:" + databaseName + " is going to be erased...");
        FileUtils.copyChunkedFileFromAssetsToPath(context, "db", databaseName, context.getDatabasePath(databaseName).getAbsolutePath());
        LOGGER.i(DataProvider.class, "Database:" + databaseName + " has been created correctly!");
    }

    @Override
    public Cursor rawQuery(String query, String[] selectionArgs) {
        // The arguments array is appended as an object reference, not as its contents. The caller
        // owns the returned cursor and must close it.
        LOGGER.d(DataProvider.class, "SQL : [" + query + "] with params [" + selectionArgs + "]");
        return getWritableDatabase().rawQuery(query, selectionArgs);
    }

    @Override
    public Cursor rawQuery(String query) {
        LOGGER.d(DataProvider.class, "SQL : " + query);
        final SQLiteDatabase writableDatabase = getWritableDatabase();
        return writableDatabase.rawQuery(query, null);
    }

    @Override
    public void execSQL(Context context, String sql, Object... bindArgs) {
        LOGGER.d(DataProvider.class, "SQL : " + sql);

        try {
            final SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException sqlException) {
            showSqlErrorDialog(context, sqlException);
            LOGGER.e(DataProvider.class, "ERROR WHILE EXECUTING SQL : " + sql, sqlException);
        }
    }

    @Override
    public void quietExecSQL(Context context, String sql, Object... bindArgs) {
        // Behaves exactly like execSQL, including the toast on failure.
        execSQL(context, sql, bindArgs);
    }

    @Override
    @Deprecated
    public long simpleQueryForLong(Context context, String query) {
        SQLiteStatement statement = null;
        try {
            statement = getWritableDatabase().compileStatement(query);
            LOGGER.d(DataProvider.class, "SQL : " + query);
            return statement.simpleQueryForLong();
        } catch (SQLiteDoneException ignored) {
        } catch (SQLiteException sqlException) {
            showSqlErrorDialog(context, sqlException);
            LOGGER.e(DataProvider.class, "ERROR WHILE EXECUTING SQL.", sqlException);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return 0L;
    }

    @Override
    public String simpleQueryForString(Context context, String query) {
        SQLiteStatement statement = null;
        try {
            statement = getWritableDatabase().compileStatement(query);
            LOGGER.d(DataProvider.class, "SQL : " + query);
            return statement.simpleQueryForString();
        } catch (SQLiteDoneException ignored) {
        } catch (SQLiteException sqlException) {
            showSqlErrorDialog(context, sqlException);
            LOGGER.e(DataProvider.class, ERROR_WHILE_EXECUTING_SQL, sqlException);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return "";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * An empty onDowngrade replaces the helper's default, which throws when the stored version is
     * higher than the requested one.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Toasts must be created on a thread with a Looper, so the toast is handed to the
     * application's UI handler.
     */
    private void showSqlErrorDialog(final Context context, final SQLException e) {
        ATouchApplication.runOnUiHandler(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
