/*
 * Holds one agenda day: its date, a caption and a flag for whether the day is shown, all mutable
 * through setters.
 */
package com.syrivel.domain.entity;

import java.util.Date;

public class AgendaDay {

    private Date dayTime;
    private Boolean isDayShow;
    private String caption;

    /**
     * Defaults to an empty caption and a false show flag by delegating to the three-argument
     * constructor.
     */
    public AgendaDay(Date day) {
        this(day, "", false);
    }

    public AgendaDay(Date day, String caption, Boolean isDayShow) {
        this.dayTime = day;
        this.isDayShow = isDayShow;
        this.caption = caption;
    }

    public Date getDayTime() {
        return dayTime;
    }

    public void setDayTime(Date dayTime) {
        this.dayTime = dayTime;
    }

    public Boolean getIsDayShow() {
        return isDayShow;
    }

    public void setIsDayShow(Boolean isDayShow) {
        this.isDayShow = isDayShow;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
