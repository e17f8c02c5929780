/*
 * Product entity read from one cursor row, holding the exhibitor name, an icon index and an image
 * path relative to the resource base. The image path joins the row's directory column with its
 * file path, or is "" when the row has no path. Subclasses such as LeaderBoardProduct build on
 * this constructor, and product rows can be shortlisted.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;
import android.text.TextUtils;

import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class Product extends AbstractEntity {
    public final String exhibitorName;
    public final String imagePath;
    /**
     * Not final: it is read from the cursor but can be changed later through setIcon_index.
     */
    private int icon_index;

    public Product(Cursor c) {
        super(c);
        this.exhibitorName = SQLiteQueryUtils.getStringFromFieldName(c, "exhibitor");
        this.icon_index = SQLiteQueryUtils.getInt(c, "icon_index");

        //get the product imagePath path
        String path = SQLiteQueryUtils.getStringFromFieldName(c, "path");
        // An empty path becomes "" rather than the bare directory, so the adapters' isEmpty check
        // picks the placeholder.
        if (TextUtils.isEmpty(path)) {
            this.imagePath = "";
        } else {
            String dirPath = SQLiteQueryUtils.getStringFromFieldName(c, "file_resource_full_path");
            // Example: directory "img/" and path "a.png" give "img/a.png". The two are joined with
            // no separator added.
            this.imagePath = dirPath + path;
        }
    }

    @Override
    public DataTypeEnum getDataType() {
        return DataTypeEnum.PRODUCT;
    }

    @Override
    public int getIcon_index() {
        return icon_index;
    }

    public void setIcon_index(int icon_index) {
        this.icon_index = icon_index;
    }

    @Override
    public boolean isShortlistable() {
        return true;
    }
}
