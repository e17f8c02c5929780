/*
 * Immutable name-and-path settings that keep no locale, so the constructor takes only two values.
 */
package com.syrivel.android.core.db.dataprovider.settings;

public class StatDatabaseSettings implements DatabaseSettings {
    private final String databaseName;
    private final String databasePath;

    public StatDatabaseSettings(String databaseName, String databasePath) {
        this.databaseName = databaseName;
        this.databasePath = databasePath;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getDatabasePath() {
        return databasePath;
    }

    /**
     * No locale is stored, so every call returns the empty string.
     */
    @Override
    public String getLocale() {
        return "";
    }
}
