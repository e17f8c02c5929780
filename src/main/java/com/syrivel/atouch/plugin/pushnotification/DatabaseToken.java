package com.syrivel.atouch.plugin.pushnotification;

import com.syrivel.domain.entity.userdata.IdentifiableUserData;
import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.domain.entity.userdata.annotation.DataField.ColumnType;

import java.util.Date;

/**
 * The push notification alias of the device, kept as a user data row of the logged-in user (the user data
 * structure reads and writes the annotated fields through their bean getters and setters).
 */
public class DatabaseToken extends IdentifiableUserData {

    public static final String DATABASE_CLASS_TYPE = "text";
    public static final String DATABASE_GROUP_TYPE = "push_token";

    /**
     * The edit date is kept in the first date column, the alias in the first string column.
     */
    @DataField(column = ColumnType.PARAM_DATE_1)
    private Date lastEdit;

    @DataField(column = ColumnType.PARAM_STRING_1)
    private String token;

    /**
     * Lets the user data structure create an empty row, then fill it through the setters.
     */
    public DatabaseToken() {
    }

    public DatabaseToken(String token, Date lastEdit) {
        this.token = token;
        this.lastEdit = lastEdit;
    }

    /**
     * Same value as getToken().
     */
    public String getContent() {
        return token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Date getLastEdit() {
        return lastEdit;
    }

    public void setLastEdit(Date lastEdit) {
        this.lastEdit = lastEdit;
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
