/*
 * Contract for a database's name, path and locale, plus a shared directory-name constant.
 */
package com.syrivel.android.core.db.dataprovider.settings;

public interface DatabaseSettings {
    String DB_DIR_NAME = "db";
    String getDatabaseName();
    String getDatabasePath();
    String getLocale();
}
