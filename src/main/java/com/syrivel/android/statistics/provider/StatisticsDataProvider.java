/*
 * A DataProvider for the statistics database that adds the event table, using a CREATE statement
 * taken from string resources, when the database is created.
 */
package com.syrivel.android.statistics.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syrivel.android.core.db.dataprovider.DataProvider;
import com.syrivel.android.core.db.dataprovider.settings.DatabaseSettings;
import com.syrivel.android.statistics.R;

import java.io.IOException;

public class StatisticsDataProvider extends DataProvider {

    private String createEventTable;

    /**
     * Package-private, so instances are obtained through StatisticsDataProviderFactory.
     */
    StatisticsDataProvider(Context context, DatabaseSettings databaseSettings, int dbVersion) {

        super(context, databaseSettings, dbVersion);

        createEventTable = context.getString(R.string.sql_req_create_table_select_event);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs the base creation first, then creates the event table on the same database handle.
        super.onCreate(db);
        db.execSQL(createEventTable);
    }

    @Deprecated
    @Override
    public synchronized void createDataBase(Context context) throws IOException {

        // Acts only when the database does not exist yet. The writable handle is opened only to
        // bring the database into being and is closed at once.
        if (!dbExists()) {

            final SQLiteDatabase db = getWritableDatabase();
            if (db != null) db.close();
        }
    }
}
