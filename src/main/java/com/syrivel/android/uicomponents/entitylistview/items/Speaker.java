/*
 * Builds a speaker list entity from one database cursor row, reading fields by column name. The
 * display name is formed as "lastName, firstName" from whichever parts are present. If neither
 * part is present, it falls back to the "title" column. Job title and employer name are read as
 * they are and never change after construction.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;
import android.text.TextUtils;

import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class Speaker extends AbstractEntity {

	public final String jobTitle;
	public final String employerName;

	public Speaker(Cursor cursor) {
		super(cursor);
		// For example, firstName "Ana" and lastName "Ruiz" give "Ruiz, Ana"; only firstName gives
		// "Ana".
		name = buildSpeakerNameString(SQLiteQueryUtils.getStringFromFieldName(cursor, "firstName"), SQLiteQueryUtils.getStringFromFieldName(cursor, "lastName"));
		// When both name parts are empty the builder returns "", so the title column supplies the
		// name instead.
		if (TextUtils.isEmpty(name)){
			name = SQLiteQueryUtils.getStringFromFieldName(cursor, "title");
		}
		jobTitle = SQLiteQueryUtils.getStringFromFieldName(cursor, "jobTitle");
		employerName = SQLiteQueryUtils.getStringFromFieldName(cursor, "employerName");
	}

	@Override
	public DataTypeEnum getDataType() {
		return DataTypeEnum.SPEAKER;
	}
	
	@Override
	public boolean isShortlistable() {
		return true;
	}

	@Override
	public int getIcon_index() {
		return 0;
	}

	/**
	 * The comma is added only when both parts are non-empty, so single-part names get no stray
	 * separator; null parts count as empty under TextUtils.isEmpty.
	 */
	private String buildSpeakerNameString(String firstName, String lastName) {
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(lastName)) {
			builder.append(lastName);
		}
		if (!TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(firstName)) {
			builder.append(", ");
		}
		if (!TextUtils.isEmpty(firstName)) {
			builder.append(firstName);
		}
		return builder.toString();
	}

}
