/*
 * Value object for a notification tied to a beacon. It holds a message, an action, an enter or
 * exit direction, its own ID, the beacon's ID and a validity window given by start and end times.
 * All fields are set in the constructor and have no setters.
 */
package com.syrivel.beacon.common.beacon;

import java.util.Date;

public class BeaconNotification {
    /**
     * The direction filters compare against these values with equals, so case matters.
     */
    public static final String DIRECTION_ENTER = "enter";
    public static final String DIRECTION_EXIT = "exit";

    private String message;
    private String action;
    private String direction;
    private int id;
    private int beaconID;
    /**
     * BetweenDateFilter calls methods on both times, so both must be non-null when that filter
     * runs.
     */
    private Date startTime;
    private Date endTime;

    public BeaconNotification(int id, int beaconID, String message, String action, String direction, Date startTime, Date endTime) {
        this.id = id;
        this.beaconID = beaconID;
        this.message = message;
        this.action = action;
        this.direction = direction;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }

    public String getDirection() {
        return direction;
    }

    public int getBeaconID() {
        return beaconID;
    }

    public int getId() {
        return id;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }
}
