package com.syrivel.atouch.infrastructure.android.application.event;

/**
 * A simple marker event for publishing and handling when the "Floor" portion of the geolocation has changed
 * Likely this marker event will need to be more complex with new needs, such as a previous and current floor
 * or GeolocationPosition.
 */
public class OnFloorChangedEvent {

    /**
     * Only the new floor name is carried. Subscribers cannot see the previous floor from this
     * event.
     */
    private String floorName;

    public OnFloorChangedEvent(String floorName) {
        this.floorName = floorName;
    }

    public String getFloorName() {
        return floorName;
    }
}
