/*
 * Stores a note the user wrote about one target. The note holds the target's id and type, the text
 * and the date of its last edit, and is kept as a user-data row with class type text_ex and group
 * note. FACTORY supplies empty notes that the caller then fills through the setters.
 */
package com.syrivel.domain.entity.userdata;

import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.domain.entity.userdata.annotation.DataField.ColumnType;

import java.util.Date;

public class UserNote extends IdentifiableUserData {

    public static final String DATABASE_CLASS_TYPE = "text_ex";
    public static final String DATABASE_GROUP_TYPE = "note";

    /**
     * Each create call returns a new empty note.
     */
    public static final UserDataFactory<UserNote> FACTORY = new UserDataFactory<UserNote>() {
        @Override
        public UserNote create() {
            return new UserNote();
        }
    };

    /**
     * A boxed Integer, so a note whose target was never set has a null id rather than 0.
     */
    @DataField(column=ColumnType.TARGET_ID)
    private Integer targetID;

    @DataField(column=ColumnType.TARGET_TYPE)
    private TargetType targetType;

    /**
     * The note text is kept in the first string parameter column.
     */
    @DataField(column=ColumnType.PARAM_STRING_1)
    private String content;

    /**
     * The last edit date is kept in the first date parameter column.
     */
    @DataField(column=ColumnType.PARAM_DATE_1)
    private Date lastEdit;

    public UserNote() {}

    public Integer getTargetID() {
        return targetID;
    }

    public void setTargetID(Integer targetID) {
        this.targetID = targetID;
    }

    public TargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(TargetType targetType) {
        this.targetType = targetType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
