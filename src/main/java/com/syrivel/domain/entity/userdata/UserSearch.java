/*
 * Records one search a user ran, with the query text in the first string slot and the time in the
 * first date slot, under class "text" and group "search". The target fields start empty, with
 * targetType set to NONE rather than null. Its only constructor takes the time and the query, so
 * an instance cannot be built empty and then filled field by field.
 */
package com.syrivel.domain.entity.userdata;

import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.domain.entity.userdata.annotation.DataField.ColumnType;

import java.util.Date;

public class UserSearch extends IdentifiableUserData {

    public static final String DATABASE_CLASS_TYPE = "text";
    public static final String DATABASE_GROUP_TYPE = "search";

    @DataField(column=ColumnType.TARGET_ID)
    private Integer targetID = null;

    /**
     * Defaults to NONE so a search with no target still has a non-null type.
     */
    @DataField(column=ColumnType.TARGET_TYPE)
    private TargetType targetType = TargetType.NONE;

    @DataField(column=ColumnType.PARAM_DATE_1)
    private Date searchTime;

    @DataField(column=ColumnType.PARAM_STRING_1)
    private String searchQuery;

    /**
     * Keeps the caller's Date instance and query string as given. The target fields keep their
     * initial values.
     */
    public UserSearch(Date searchTime, String searchQuery) {
        this.searchTime = searchTime;
        this.searchQuery = searchQuery;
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

    /**
     * Accepts null, which replaces the NONE default.
     */
    public void setTargetType(TargetType targetType) {
        this.targetType = targetType;
    }

    public Date getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(Date searchTime) {
        this.searchTime = searchTime;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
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
