/*
 * Records that one target, given by its id and target type, has been read. It is stored as a
 * user-data row with class type flag_ex and group read, and the two annotated fields map to the
 * target id and target type columns.
 */
package com.syrivel.domain.entity.userdata;

import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.domain.entity.userdata.annotation.DataField.ColumnType;

public class ReadStatus extends IdentifiableUserData {

    public static final String DATABASE_CLASS_TYPE = "flag_ex";
    public static final String DATABASE_GROUP_TYPE = "read";

    /**
     * A primitive int, so a row built with the no-argument constructor has target id 0.
     */
    @DataField(column=ColumnType.TARGET_ID)
    private int targetID;

    @DataField(column=ColumnType.TARGET_TYPE)
    private TargetType targetType;

    /**
     * Creates an empty status; no setters exist, so its fields can be filled only through the
     * annotated-field mapping or the other constructor.
     */
    public ReadStatus() {}
    public ReadStatus(int targetID, TargetType targetType) {
        this.targetID = targetID;
        this.targetType = targetType;
    }

    public int getTargetID() {
        return targetID;
    }

    public TargetType getTargetType() {
        return targetType;
    }

    @Override
    public String getClassType() {
        return DATABASE_CLASS_TYPE;
    }

    @Override
    public String getGroupType() {
        return DATABASE_GROUP_TYPE;
    }
}
