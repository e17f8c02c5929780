/*
 * Holds one search result row: ids, display texts, a logo split into path and file name, and the
 * entity type it was queried as. Rows are filled either from the current cursor row or from given
 * values, and getLogoPath joins the two logo parts when both are present.
 */
package com.syrivel.android.uicomponents.searchView.listview;

import android.database.Cursor;
import android.text.TextUtils;

import com.syrivel.android.uicomponents.searchView.SearchSelectorOptions;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class SearchEntity {

    private static final String FILE_RESOURCE_FILENAME_FULL = "file_resource_filename_full";
    private static final String FILE_RESOURCE_FULL_PATH = "file_resource_full_path";

    private String id, name, description, boothId, logoFileName, logoFilePath;
    private SearchSelectorOptions.SearchObjectOfInterest entityType;

    /**
     * Reads the cursor's current row by column name, so the query behind it must return id, name,
     * description and booth_id plus the two logo columns; the cursor is not moved.
     */
    public SearchEntity(Cursor cursor, SearchSelectorOptions.SearchObjectOfInterest entityType) {
        id = SQLiteQueryUtils.getStringFromFieldName(cursor, "id");
        name = SQLiteQueryUtils.getStringFromFieldName(cursor, "name");
        description = SQLiteQueryUtils.getStringFromFieldName(cursor, "description");
        boothId = SQLiteQueryUtils.getStringFromFieldName(cursor, "booth_id");
        logoFileName = SQLiteQueryUtils.getStringFromFieldName(cursor, FILE_RESOURCE_FILENAME_FULL);
        logoFilePath = SQLiteQueryUtils.getStringFromFieldName(cursor, FILE_RESOURCE_FULL_PATH);
        this.entityType = entityType;
    }

    /**
     * Uses name as the description too and leaves the logo parts empty, so getLogoPath returns
     * null for such rows.
     */
    public SearchEntity(String id, String name, String boothId, SearchSelectorOptions.SearchObjectOfInterest entityType) {
        this.id = id;
        this.name = name;
        this.description = name;
        this.boothId = boothId;
        this.logoFileName = "";
        this.logoFilePath = "";
        this.entityType = entityType;
    }

    /**
     * Leaves every field null.
     */
    public SearchEntity() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBoothId() {
        return boothId;
    }

    public String getLogoFileName() {
        return logoFileName;
    }

    public String getLogoFilePath() {
        return logoFilePath;
    }

    public SearchSelectorOptions.SearchObjectOfInterest getEntityType() {
        return entityType;
    }

    /**
     * Returns null when either part is empty or null; otherwise the path is prefixed to the file
     * name as is, e.g. "logos/" and "a.png" give "logos/a.png", so the path must end with its own
     * separator.
     */
    public String getLogoPath() {
        if (TextUtils.isEmpty(logoFileName) || TextUtils.isEmpty(logoFilePath)) {
            return null;
        } else {
            return logoFilePath + logoFileName;
        }
    }
}
