/*
 * Immutable settings holder whose name, path and locale are each set once in the constructor and
 * returned unchanged by their getters.
 */
package com.syrivel.android.core.db.dataprovider.settings;

public class ShowDatabaseSettings implements DatabaseSettings {
    private final String databaseName;
    private final String databasePath;
    private final String locale;

    /**
     * Values are stored exactly as given, with no null or format checks.
     */
    public ShowDatabaseSettings(String databaseName, String databasePath, String locale) {
        this.databaseName = databaseName;
        this.databasePath = databasePath;
        this.locale = locale;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getDatabasePath() {
        return databasePath;
    }

    public String getLocale() {
        return locale;
    }

}
