/*
 * Holds one row of the calendar chooser: loadCalendars fills the id, display name, owner caption
 * and parsed color, the adapter displays them, and the chosen id becomes the export target.
 */
package com.syrivel.infrastructure.android.activity.agenda;

class ListCalendarEntity {

    private long id;
    private String caption;
    private String secondCaption;
    private int color;

    ListCalendarEntity(long id, String caption, String secondCaption, int color) {
        this.id = id;
        this.caption = caption;
        this.secondCaption = secondCaption;
        this.color = color;
    }

    public long getId() { return this.id; }

    public String getSecondCaption() { return this.secondCaption; }

    public String getCaption() { return this.caption; }

    public int getColor(){
        return this.color;
    }
}
