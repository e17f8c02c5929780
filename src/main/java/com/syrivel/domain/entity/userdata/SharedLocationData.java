/*
 * Stores a shared location as a typed user-data record whose class and group labels are both
 * "shared_location". Its seven fields map onto generic columns through DataField: two JSON texts
 * and a full name in the first three string slots, a last-edit date in the first date slot, the
 * target type and id, and a booth id in the first integer slot. The JSON texts are held as strings
 * and are never parsed here. Instances come filled from the seven-argument constructor, or empty
 * from FACTORY and the no-argument constructor.
 */
package com.syrivel.domain.entity.userdata;

import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.domain.entity.userdata.annotation.DataField.ColumnType;

import java.util.Date;

public class SharedLocationData extends IdentifiableUserData {


    public static final String DATABASE_CLASS_TYPE = "shared_location";
    public static final String DATABASE_GROUP_TYPE = "shared_location";

    @DataField(column = ColumnType.PARAM_STRING_1)
    private String userDataJSON;

    @DataField(column = ColumnType.PARAM_STRING_2)
    private String geolocationJSON;
    
    @DataField(column = ColumnType.PARAM_STRING_3)
    private String fullName;
    
    @DataField(column = ColumnType.PARAM_DATE_1)
    private Date lastEdit;
    

    /**
     * Held as the TargetType enum for the same TARGET_TYPE column that RawUserData keeps as text.
     */
    @DataField(column = ColumnType.TARGET_TYPE)
    private TargetType targetType;

    /**
     * Primitive int, so the target id cannot be null and an empty instance reads 0.
     */
    @DataField(column = ColumnType.TARGET_ID)
    private int targetID;
    
    /**
     * Boxed, so a record without a booth keeps null here.
     */
    @DataField(column = ColumnType.PARAM_INT)
    private Integer boothID;
    
    
    
    
    /**
     * Each create call returns a new instance built by the no-argument constructor, with every
     * field at its default.
     */
    public static final UserDataFactory<SharedLocationData>
        FACTORY = new UserDataFactory<SharedLocationData>(){
            @Override
            public SharedLocationData create() {
                return new SharedLocationData();
            }
        };

    /**
     * Sets all seven fields as passed, without null checks or copies; lastEdit keeps the caller's
     * Date instance.
     */
    public SharedLocationData(String userDataJSON, String geolocationJSON, String fullName, Date lastEdit, TargetType targetType, int targetID, Integer boothID) {
        this.userDataJSON = userDataJSON;
        this.geolocationJSON = geolocationJSON;
        this.fullName = fullName;
        this.lastEdit = lastEdit;
        this.targetType = targetType;
        this.targetID = targetID;
        this.boothID = boothID;
    }

    public SharedLocationData() {
       // do nothing
    }
    
    public String getUserDataJSON() {
        return userDataJSON;
    }

    public String getGeolocationJSON() {
        return geolocationJSON;
    }
    
    public String getFullName() {
        return fullName;
    }

    public Date getLastEdit() {
        return lastEdit;
    }

    public TargetType getTargetType() {
        return targetType;
    }

    public int getTargetID() {
        return targetID;
    }

    public void setTargetID(int targetID) {
        this.targetID = targetID;
    }

    public void setTargetType(TargetType targetType) {
        this.targetType = targetType;
    }

    public void setUserDataJSON(String userDataJSON) {
        this.userDataJSON = userDataJSON;
    }

    public void setGeolocationJSON(String geolocationJSON) {
        this.geolocationJSON = geolocationJSON;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLastEdit(Date lastEdit) {
        this.lastEdit = lastEdit;
    }

    public Integer getBoothID() {
        return boothID;
    }

    public void setBoothID(Integer boothID) {
        this.boothID = boothID;
    }

    /**
     * Returns the constant regardless of instance state, so every SharedLocationData reports the
     * same class and group.
     */
    @Override
    public String getClassType() {
        return DATABASE_CLASS_TYPE;
    }

    @Override
    public String getGroupType() {
        return DATABASE_GROUP_TYPE;
    }
}
