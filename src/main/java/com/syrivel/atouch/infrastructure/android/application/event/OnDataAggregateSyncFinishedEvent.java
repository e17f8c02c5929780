/*
 * Result of a data aggregate sync: whether it succeeded, an action string and a timestamp. All
 * three are set in the constructor and have no setters, so they never change afterwards.
 */
package com.syrivel.atouch.infrastructure.android.application.event;

public class OnDataAggregateSyncFinishedEvent {

    private boolean success;
    private String  action;
    private long    timeStamp;

    /**
     * The arguments come in the order success, action, timeStamp.
     */
    public OnDataAggregateSyncFinishedEvent(boolean success, String action, long timeStamp) {
        this.success = success;
        this.action = action;
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getAction() {
        return action;
    }
}
