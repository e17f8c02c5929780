/*
 * Builds a deal list item from one database cursor row, reading the exhibitor name, an icon index
 * and an image path on top of the base entity fields. The image path is the cursor's
 * "file_resource_full_path" followed by "path", or empty when "path" is empty, and DealViewAdapter
 * later puts the show's resource URL in front of it.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;
import android.text.TextUtils;

import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class Deal extends AbstractEntity {
    public final String exhibitorName;
    public final String imagePath;
    private int icon_index;

    public Deal(Cursor c) {
        super(c);
        exhibitorName = SQLiteQueryUtils.getStringFromFieldName(c, "exhibitor");
        icon_index = SQLiteQueryUtils.getInt(c, "icon_index");
        String path = SQLiteQueryUtils.getStringFromFieldName(c, "path");
        // An empty path yields an empty imagePath, which DealViewAdapter treats as having no image
        // and so hides the image view.
        if (TextUtils.isEmpty(path)) {
            imagePath = "";
        } else {
            imagePath = SQLiteQueryUtils.getStringFromFieldName(c, "file_resource_full_path") + path;
        }

    }

    @Override
    public int getIcon_index() {
        return icon_index;
    }

    public void setIcon_index(int icon_index) {
        this.icon_index = icon_index;
    }

    @Override
    public DataTypeEnum getDataType() {
        return DataTypeEnum.EXHIBITOR_DEAL;
    }

    @Override
    public boolean isShortlistable() {
        return true;
    }
}
