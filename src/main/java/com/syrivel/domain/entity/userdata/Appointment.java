/*
 * Models an agenda appointment kept as user data: each persisted field is tagged with a DataField
 * column, the nested enum names what the appointment targets, and getClassType and getGroupType
 * report the storage class and group. Non-REGULAR request codes and the SESSION type move an entry
 * into the exclusive class, and a whole-minute duration is derived from the begin and end dates.
 */
package com.syrivel.domain.entity.userdata;

import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;
import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.domain.entity.userdata.annotation.DataField.ColumnType;

import java.util.Date;

public class Appointment extends IdentifiableUserData {
    /**
     * Sentinel for alertInterval meaning no reminder; only the no-argument constructor applies it
     * by default.
     */
    public static final int NO_ALERT = -1;
    public static final String DATABASE_CLASS_TYPE = "scheduled";
    public static final String DATABASE_EXCLUSIVE_CLASS_TYPE = "scheduled_ex";
    public static final String DATABASE_GROUP_TYPE = "agenda";

    //PARAMS INT
    public static class RequestStatus {
        /**
         * Integer codes stored in requestStatus; anything other than REGULAR marks the appointment
         * exclusive in getClassType.
         */
        public static final int REGULAR = 0;
        public static final int CALLBACK = 1;
        public static final int EXHIBITOR_MEETING_REQUEST = 2;
        public static final int MEETING_PENDING = 3;
        public static final int MEETING_CONFIRM = 4;
    }

    @DataField(column = ColumnType.PARAM_INT)
    private int requestStatus = RequestStatus.REGULAR;

    @DataField(column = ColumnType.PARAM_USER_DATA_ID)
    private Integer userDataId = null;

    @DataField(column = ColumnType.PARAM_INT2)
    private int alertInterval;

    @DataField(column = ColumnType.TARGET_ID)
    private Integer targetID;

    // Params string
    @DataField(column = ColumnType.PARAM_STRING_1)
    private String subject;

    @DataField(column = ColumnType.PARAM_STRING_3)
    private String description;


    @DataField(column = ColumnType.PARAM_STRING_2)
    private String location;

    @DataField(column = ColumnType.PARAM_DATE_1)
    private Date begin;

    @DataField(column = ColumnType.PARAM_DATE_2)
    private Date end;

    @DataField(column = ColumnType.TARGET_TYPE)
    private AgendaAppointmentType type;

    /**
     * Each target kind carries a stored value and a caption; the first four reuse the matching
     * DataTypeEnum value for both, while OTHER has a null value and the caption "other".
     */
    public enum AgendaAppointmentType {
        EXHIBITOR(DataTypeEnum.EXHIBITOR.getValue(), DataTypeEnum.EXHIBITOR.getValue()),
        SESSION(DataTypeEnum.SESSION.getValue(), DataTypeEnum.SESSION.getValue()),
        MEETING(DataTypeEnum.APPOINTMENT.getValue(), DataTypeEnum.APPOINTMENT.getValue()),
        MEETING_CONNECT(DataTypeEnum.MEETING_CONNECT.getValue(), DataTypeEnum.MEETING_CONNECT.getValue()),
        OTHER(null, "other");

        private String value;
        private String caption;

        AgendaAppointmentType(String value, String caption) {
            this.value = value;
            this.caption = caption;
        }

        public String getValue() {
            return value;
        }

        /**
         * Returns the stored value, so OTHER prints as null.
         */
        @Override
        public String toString() {
            return getValue();
        }

        /**
         * Resolves by constant name, not by stored value: a non-null string is upper-cased and
         * passed to valueOf, so "session" gives SESSION, and valueOf throws
         * IllegalArgumentException when no constant matches. Null yields OTHER.
         */
        public static AgendaAppointmentType fromString(String value) {
            if (value != null && !value.equals(OTHER.getValue())) {
                return valueOf(value.toUpperCase());
            }

            return OTHER;
        }

        public String getCaption() {
            return caption;
        }
    }

    public Appointment() {
        alertInterval = NO_ALERT;
    }

    /**
     * Unlike the no-argument constructor, alertInterval comes from the caller; requestStatus stays
     * REGULAR and userDataId null.
     */
    public Appointment(Integer targetID, String subject, String description, String location, Date begin, Date end, AgendaAppointmentType type, int alertInterval) {
        this.targetID = targetID;
        this.subject = subject;
        this.description = description;
        this.location = location;
        this.begin = begin;
        this.end = end;
        this.type = type;
        this.alertInterval = alertInterval;
    }

    public int getUserDataId() {
        return userDataId;
    }

    public void setUserDataId(Integer userDataId) {
        this.userDataId = userDataId;
    }

    /**
     * A null description is returned as an empty string, so callers need no null check.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubject() {
        return subject;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAlertInterval(int alertInterval) {
        this.alertInterval = alertInterval;
    }

    public int getAlertInterval() {
        return alertInterval;
    }

    public Date getBegin() {
        return begin;
    }

    public void setBegin(Date begin) {
        this.begin = begin;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public AgendaAppointmentType getType() {
        return type;
    }

    public void setType(AgendaAppointmentType type) {
        this.type = type;
    }

    /**
     * Returns 0 when there is no end. Otherwise takes the absolute millisecond gap and divides by
     * 60000 with truncation, so 10:00 to 11:30 gives 5,400,000 / 60000 = 90, and an end before the
     * begin still gives a positive count.
     */
    public int getMinutesDuration() {
        if (getEnd() == null) {
            return 0;
        }

        return (int) (Math.abs(getEnd().getTime() - getBegin().getTime()) / 60000);
    }

    /**
     * A non-REGULAR request status is checked first, then the SESSION type; for example a MEETING
     * with MEETING_PENDING gives "scheduled_ex" and a REGULAR EXHIBITOR entry gives "scheduled".
     */
    @Override
    public String getClassType() {
        if (requestStatus != RequestStatus.REGULAR) {
            return DATABASE_EXCLUSIVE_CLASS_TYPE;
        } else if (getType() == AgendaAppointmentType.SESSION) {
            return DATABASE_EXCLUSIVE_CLASS_TYPE;
        } else {
            return DATABASE_CLASS_TYPE;
        }
    }

    public Integer getTargetID() {
        return targetID;
    }

    public void setTargetID(Integer targetID) {
        this.targetID = targetID;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    /**
     * Every appointment belongs to the same agenda group whatever its type or status.
     */
    @Override
    public String getGroupType() {
        return DATABASE_GROUP_TYPE;
    }
}
