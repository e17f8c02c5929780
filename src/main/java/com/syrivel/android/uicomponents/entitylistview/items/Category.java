package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;

import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

/**
 * The Class Category.
 */
public class Category extends AbstractEntity {

    // -----------------------------------------------------------
    // Instance variables
    // -----------------------------------------------------------

    /**
     * The foreignid.
     */
    protected String foreignid;


    // -----------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------

    /**
     * Instantiates a new category from the category table in the database.
     *
     * @param dbEntity the db entity
     */
    public Category(Cursor dbEntity) {
        super(dbEntity);
        // Read after all base columns, from the same cursor row.
        foreignid = SQLiteQueryUtils.getStringFromFieldName(dbEntity, "foreignid");
    }

    // -----------------------------------------------------------
    // Getters and Setters
    // -----------------------------------------------------------

    /**
     * Gets the foreignid.
     *
     * @return the foreignid
     */
    public String getForeignid() {
        return foreignid;
    }

    /**
     * Gets the data type.
     *
     * @return the data type
     */

    @Override
    public DataTypeEnum getDataType() {
        // Categories use DataTypeEnum.NONE, so their smart action suffix starts with that value's
        // prefix.
        return DataTypeEnum.NONE;
    }

    @Override
    public int getIcon_index() {

        return 0;
    }

    /**
     * Equals.
     *
     * @param obj the obj
     * @return true, if successful
     */
    @Override
    public boolean equals(Object obj) {
        // AbstractEntity does not override equals, so super.equals is identity. Otherwise two
        // categories are equal when their foreignid values are equal. The argument's foreignid
        // must be non-null, because equals is called on it.
        return super.equals(obj) || (obj instanceof Category && ((Category) obj).getForeignid().equals(foreignid));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isShortlistable() {
        return false;
    }
}
