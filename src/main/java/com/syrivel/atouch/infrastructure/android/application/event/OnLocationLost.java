/*
 * Event holding the GeolocationPosition passed in when location is lost, set once in the
 * constructor and returned unchanged by the getter.
 */
package com.syrivel.atouch.infrastructure.android.application.event;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;

public class OnLocationLost {

    private GeolocationPosition position;

    public OnLocationLost(GeolocationPosition position) {
        this.position = position;
    }

    public GeolocationPosition getPosition() {
        return position;
    }
}
