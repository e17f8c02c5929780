/*
 * Note entity built from one cursor row. The subject is stored as the inherited name, alongside
 * the subtitle, content and update time, plus the id and type of the target the note belongs to.
 * It reports the NOTE data type, cannot be shortlisted and always uses icon index 0.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;

import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

import java.util.Date;

public class Note extends AbstractEntity {
    public final String content;
    public final String subtitle;
    public final Date update_time;
    public final String targetId;
    public final TargetType targetType;


    public Note(Cursor c) {
        super(c);
        // The subject column fills the inherited name field, so shared list code that reads name
        // shows the note subject.
        this.name = SQLiteQueryUtils.getStringFromFieldName(c, "subject");
        this.subtitle = SQLiteQueryUtils.getStringFromFieldName(c, "subtitle");
        this.content = SQLiteQueryUtils.getStringFromFieldName(c, "content");
        this.update_time = SQLiteQueryUtils.getDateTimeFromFieldName(c, "update_time");

        this.targetId = SQLiteQueryUtils.getStringFromFieldName(c, "target_id");
        //targetType from string
        this.targetType = TargetType.fromString(SQLiteQueryUtils.getStringFromFieldName(c, "target_type"));
    }

    @Override
    public DataTypeEnum getDataType() {
        return DataTypeEnum.NOTE;
    }

    @Override
    public boolean isShortlistable() {
        return false;
    }

    @Override
    public int getIcon_index() {
        return 0;
    }

}
