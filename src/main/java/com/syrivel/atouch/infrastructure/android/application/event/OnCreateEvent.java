/*
 * Event holding the class of the activity whose onCreate is running, as posted by the base
 * activities.
 */
package com.syrivel.atouch.infrastructure.android.application.event;

public class OnCreateEvent {

    private Class activityType;

    public OnCreateEvent(Class activityType) {
        this.activityType = activityType;
    }

    public Class getActivityType() {
        return activityType;
    }
}
