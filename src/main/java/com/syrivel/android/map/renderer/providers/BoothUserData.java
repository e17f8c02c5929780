/*
 * Holds one booth's per-user state: its favorite and visited flags, built either from explicit
 * values or from the current row of a database cursor.
 */
package com.syrivel.android.map.renderer.providers;

import android.database.Cursor;

import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class BoothUserData {

    /**
     * Fields are protected, so same-package code reads them and can overwrite the flags, for
     * example when merging duplicate rows for one booth.
     */
    protected String id;
    protected String boothId;

    protected boolean favorite;
    protected boolean visited;

    public BoothUserData(String id, String boothId, boolean favorite, boolean visited) {
        this.id = id;
        this.boothId = boothId;
        this.favorite = favorite;
        this.visited = visited;
    }

    public BoothUserData(final Cursor cursor) {

        // Reads the columns "id", "booth_id", "shortlist" and "visited" from the cursor's current
        // row, so the cursor must already be positioned on a row; "shortlist" fills favorite.
        this(SQLiteQueryUtils.getStringFromFieldName(cursor, "id"), SQLiteQueryUtils.getStringFromFieldName(cursor, "booth_id"),
                SQLiteQueryUtils.getBoolean(cursor, "shortlist"), SQLiteQueryUtils.getBoolean(cursor, "visited"));
    }

    public String getId() {
        return id;
    }

    public boolean isShotlisted() {
        return favorite;
    }

    public boolean isVisited() {
        return visited;
    }
}
