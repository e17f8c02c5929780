/*
 * Entity for a scan history row, built from a database cursor: after the base constructor reads
 * the cursor, the "title" column replaces the name and the "subtitle" column is kept beside it. It
 * reports the SCAN_HISTORY type, icon index 0, and cannot be shortlisted.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;

import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class ScanHistory extends AbstractEntity {
    public final String subtitle;

    public ScanHistory(Cursor c) {
        super(c);
        this.name = SQLiteQueryUtils.getStringFromFieldName(c, "title");
        this.subtitle = SQLiteQueryUtils.getStringFromFieldName(c, "subtitle");
    }

    @Override
    public DataTypeEnum getDataType() {
        return DataTypeEnum.SCAN_HISTORY;
    }

    @Override
    public int getIcon_index() {
        return 0;
    }

    @Override
    public boolean isShortlistable() {
        return false;
    }
}
