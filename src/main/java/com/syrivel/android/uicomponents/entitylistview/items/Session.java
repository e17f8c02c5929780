/*
 * Session entity for the agenda and map lists, filled either from a database cursor or from
 * explicit values. The cursor constructor reads each column by the names in the constants below
 * and parses the three time columns into Dates, while the value constructor sets only id, name,
 * location and times. Accessors expose every field, and the booth, hall and short-name setters
 * store an empty string in place of null or empty input.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;
import android.text.TextUtils;

import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

import java.util.Date;

public class Session extends AbstractEntity {

	/**
	 * Column names used by the cursor constructor; AGENDA backs existsInAgenda.
	 */
	private static final String AGENDA = "agenda";
	private static final String FREE = "free";
	private static final String LOCATION = "location";
	private static final String START_TIME = "startTime";
	private static final String END_TIME = "endTime";
	private static final String START_DATE = "startDate";
	private static final String SHORT_NAME = "shortName";
	private String shortName;
	private Date startTime;
	private Date endTime;
	private Date startDate;
	private String location;
    private String booth;
    private String hall;
	private boolean free;
	private String timeTextColor;
	private int icon_index;
	private boolean isInAgenda;
	private String sherpaKey;
	
	/** A session as the agenda and the map read it (the description and registration flag are not kept). */
	public Session(int id, String name, String description, String location, Date startTime, Date endTime, boolean registrationRequired) {
		// The int id is stored as its decimal string, so 42 becomes "42", because the id field is
		// a String.
		this.id = String.valueOf(id);
		this.name = name;
		this.location = location;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public Session(Cursor c) {
		super(c);
		this.shortName = SQLiteQueryUtils.getStringFromFieldName(c, SHORT_NAME);
		// START_TIME, END_TIME and START_DATE all go through SQLiteQueryUtils.parseDateTime, so
		// what a missing or badly formed value yields depends on that helper.
		this.startTime = SQLiteQueryUtils
				.parseDateTime(SQLiteQueryUtils.getStringFromFieldName(c,
						START_TIME));
		this.endTime = SQLiteQueryUtils.parseDateTime(SQLiteQueryUtils.getStringFromFieldName(c, END_TIME));
        this.startDate = SQLiteQueryUtils.parseDateTime(SQLiteQueryUtils.getStringFromFieldName(c, START_DATE));
		this.location = SQLiteQueryUtils.getStringFromFieldName(c, LOCATION);
        this.booth = SQLiteQueryUtils.getStringFromFieldName(c, "booth");
        this.hall = SQLiteQueryUtils.getStringFromFieldName(c, "hall");
		// The free and agenda flags are read with getBoolean and icon_index with getInt, so
		// getIcon_index returns the stored index rather than a constant.
		this.free = SQLiteQueryUtils.getBoolean(c, FREE);
		this.timeTextColor = SQLiteQueryUtils.getStringFromFieldName(c, "timeTextColor");
		this.icon_index = SQLiteQueryUtils.getInt(c, "icon_index");
		this.isInAgenda = SQLiteQueryUtils.getBoolean(c, AGENDA);
		this.sherpaKey = SQLiteQueryUtils.getStringFromFieldName(c, "sherpa_key");
	}
	
	@Override
	public DataTypeEnum getDataType() {
		return DataTypeEnum.SESSION;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String value) {
		// Turns null into "", so getShortName returns "" after this setter; the cursor constructor
		// stores the column value without this step.
		this.shortName = TextUtils.isEmpty(value) ? "" : value;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

    public void setBooth(String value) {
        this.booth = TextUtils.isEmpty(value) ? "" : value;
    }

    public String getBooth() {
        return this.booth;
    }

    public void setHall(String value) {
        this.hall = TextUtils.isEmpty(value) ? "" : value;
    }

    public String getHall() {
        return this.hall;
    }

    public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public String getTimeTextColor() {
		return timeTextColor;
	}

	public void setTimeTextColor(String timeTextColor) {
		this.timeTextColor = timeTextColor;
	}

	@Override
	public int getIcon_index() {
		return icon_index;
	}

	public void setIcon_index(int icon_index){
		this.icon_index = icon_index;
	}

	public boolean existsInAgenda() {
		return isInAgenda;
	}
	public void setInAgenda(boolean value) {
		this.isInAgenda = value;
	}

	public String getSherpaKey() {
		return sherpaKey;
	}

	public void setSherpaKey(String sherpaKey) {
		this.sherpaKey = sherpaKey;
	}

	/**
	 * Sessions can be shortlisted, unlike the scan entities in this package.
	 */
	@Override
	public boolean isShortlistable() {
		return true;
	}
}
