/*
 * Lazily builds one StatisticsDataProvider and caches it in static fields, along with settings
 * that point to a ".sqlite" file in the app's database directory. Once the fields are set, later
 * calls return the cached provider and ignore the context passed in.
 */
package com.syrivel.android.statistics.provider;

import android.content.Context;

import com.syrivel.android.core.db.dataprovider.settings.DatabaseSettings;
import com.syrivel.android.core.db.dataprovider.settings.StatDatabaseSettings;
import com.syrivel.android.statistics.R;

public class StatisticsDataProviderFactory {

    private static StatisticsDataProvider statDataProvider;
    private static DatabaseSettings statDatabaseSettings;

    private static DatabaseSettings buildStatDatabaseSettings(Context context) {

        String dbName = getCurrentStatDatabase(context);
        String dbPath = context.getDatabasePath(dbName).getAbsolutePath();
        return new StatDatabaseSettings(dbName, dbPath);
    }

    private static String getCurrentStatDatabase(Context context) {

        // A resource value of "stats" gives the file name "stats.sqlite".
        return context.getString(R.string.statistics_database_name) + ".sqlite";
    }

    public static StatisticsDataProvider getStatDatabase(Context context) {

        if (statDatabaseSettings == null) {

            statDatabaseSettings = buildStatDatabaseSettings(context);
        }

        if (statDataProvider == null) {

            // Uses the application context so the cached provider does not hold the caller's
            // context. The database version is fixed at 1.
            statDataProvider = new StatisticsDataProvider(context.getApplicationContext(), statDatabaseSettings, 1);
        }

        return statDataProvider;
    }
}
