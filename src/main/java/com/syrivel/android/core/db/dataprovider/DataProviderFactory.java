/*
 * Keeps one cached DataProvider for the show database, keyed to the user's current locale. Each
 * call compares the locale with the cached settings. When there are no settings or the locale
 * differs, the settings are rebuilt for that locale's database and a new provider is created;
 * otherwise the cached provider is returned.
 */
package com.syrivel.android.core.db.dataprovider;

import android.content.Context;

import com.syrivel.android.core.db.dataprovider.settings.DatabaseSettings;
import com.syrivel.android.core.db.dataprovider.settings.ShowDatabaseSettings;
import com.syrivel.android.core.service.DatabaseService;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;

public class DataProviderFactory {

    private static DataProvider showDataProvider;
    private static DatabaseSettings showDatabaseSettings;

    public static synchronized DataProvider getShowDatabase(Context context) {
        String userCurrentLocaleAsString = LocaleService.getUserCurrentLocaleAsString(context);
        boolean localeHasChanged = false;
        if (showDatabaseSettings == null || !userCurrentLocaleAsString.equals(showDatabaseSettings.getLocale())) {
            showDatabaseSettings = buildShowDatabaseSettings(context);
            localeHasChanged = true;
        }
        if (showDataProvider == null || localeHasChanged) {
            SherpaPreferences sherpaPreferences = SherpaPreferences.open(context);
            // The version is the last revision stored for this locale plus one, so a stored
            // revision of 3 opens the database at version 4.
            int databaseVersion = sherpaPreferences.resolveLastLocaleRevision(userCurrentLocaleAsString) + 1;
            showDataProvider = createDataProvider(context, showDatabaseSettings, databaseVersion);
        }
        return showDataProvider;
    }

    private static DataProvider createDataProvider(Context context, DatabaseSettings databaseSettings, int databaseVersion) {
        // The application context keeps the long-lived cached provider from holding on to the
        // caller's context.
        return new DataProvider(context.getApplicationContext(), databaseSettings, databaseVersion);
    }

    private static DatabaseSettings buildShowDatabaseSettings(Context context) {
        String databaseName = DatabaseService.getCurrentLocalizedDatabase(context);
        String databasePath = context.getDatabasePath(databaseName).getAbsolutePath();
        String userCurrentLocaleAsString = LocaleService.getUserCurrentLocaleAsString(context);
        return new ShowDatabaseSettings(databaseName, databasePath, userCurrentLocaleAsString);
    }


}
