/*
 * Wraps an AgendaDay so it can be passed in an Android Parcel. writeToParcel stores the date as
 * seven separate calendar fields, then the show flag as an int, then the caption. The CREATOR
 * reads them back in exactly that order and builds a new AgendaDay.
 */
package com.syrivel.infrastructure.android.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrivel.domain.entity.AgendaDay;

import java.util.Calendar;

public class ParcelableAgendaDay implements Parcelable {
    AgendaDay day;

    public ParcelableAgendaDay(AgendaDay day) {
        this.day = day;
    }

    public AgendaDay getDay() {
        return day;
    }

    public void setDay(AgendaDay day) {
        this.day = day;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The fields come from the default time zone, and the reader rebuilds them in its own
        // default zone, so both sides must share a zone to get the same instant back.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day.getDayTime());
        out.writeInt(calendar.get(Calendar.YEAR));
        out.writeInt(calendar.get(Calendar.MONTH));
        out.writeInt(calendar.get(Calendar.DAY_OF_MONTH));
        out.writeInt(calendar.get(Calendar.HOUR_OF_DAY));
        out.writeInt(calendar.get(Calendar.MINUTE));
        out.writeInt(calendar.get(Calendar.SECOND));
        out.writeInt(calendar.get(Calendar.MILLISECOND));
        // The boolean is stored as 1 for true and 0 for false, since only an int is written.
        out.writeInt(day.getIsDayShow() ? 1 : 0);
        out.writeString(day.getCaption());

    }

    public static final Parcelable.Creator<ParcelableAgendaDay> CREATOR = new Parcelable.Creator<ParcelableAgendaDay>() {
        @Override
        public ParcelableAgendaDay createFromParcel(Parcel in) {
            // The Calendar starts at the current time, and each of the seven fields is then
            // overwritten. They must be read in the order they were written, and MONTH keeps
            // Calendar's zero-based value.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, in.readInt());
            calendar.set(Calendar.MONTH, in.readInt());
            calendar.set(Calendar.DAY_OF_MONTH, in.readInt());
            calendar.set(Calendar.HOUR_OF_DAY, in.readInt());
            calendar.set(Calendar.MINUTE, in.readInt());
            calendar.set(Calendar.SECOND, in.readInt());
            calendar.set(Calendar.MILLISECOND, in.readInt());
            Boolean dayShow = in.readInt() == 1 ? true : false;
            // The caption is read here, last, which matches the write order, even though the
            // AgendaDay constructor takes it before the flag.
            return new ParcelableAgendaDay(new AgendaDay(calendar.getTime(), in.readString(), dayShow));
        }

        @Override
        public ParcelableAgendaDay[] newArray(int size) {
            return new ParcelableAgendaDay[size];
        }
    };
}
