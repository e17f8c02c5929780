/*
 * Generic list item for rows that have no dedicated entity type: its name comes from the cursor's
 * "title" column, it reports data type NONE and icon index 0, and it cannot be shortlisted.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;

import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class Default extends AbstractEntity {

    public Default(Cursor c) {
        super(c);
        name = SQLiteQueryUtils.getStringFromFieldName(c, "title");
    }

    @Override
    public int getIcon_index() {
        return 0;
    }

    @Override
    public DataTypeEnum getDataType() {
        return DataTypeEnum.NONE;
    }

    @Override
    public boolean isShortlistable() {
        return false;
    }
}
