/*
 * Marks a target, given by id and TargetType, as visited, with a source label in the first string
 * slot, under class "flag_ex" and group "visited". It has the same columns, constants and shape as
 * ShortList but does not extend it, so an instanceof ShortList check is false for it. Only the
 * group label tells the two kinds of record apart.
 */
package com.syrivel.domain.entity.userdata;

import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.domain.entity.userdata.annotation.DataField.ColumnType;

public class Visited extends IdentifiableUserData {

    public static final String DATABASE_CLASS_TYPE = "flag_ex";
    public static final String DATABASE_GROUP_TYPE = "visited";

    /**
     * Same label text as ShortList's constants; nothing here restricts source to them.
     */
    public static final String ADDED_BY_REGULAR = "regular";
    public static final String ADDED_BY_QR_SCAN = "by qr scan";

    @DataField(column=ColumnType.TARGET_ID)
    private int targetID;

    @DataField(column=ColumnType.TARGET_TYPE)
    private TargetType targetType;

    @DataField(column=ColumnType.PARAM_STRING_1)
    private String source;

    /**
     * Leaves targetID at 0 and targetType and source null.
     */
    public Visited() {}
    public Visited(int targetID, TargetType targetType, String source) {
        this.targetID = targetID;
        this.targetType = targetType;
        this.source = source;
    }

    public int getTargetID() {
        return targetID;
    }

    public void setTargetID(int targetID) {
        this.targetID = targetID;
    }

    public TargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(TargetType targetType) {
        this.targetType = targetType;
    }


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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
