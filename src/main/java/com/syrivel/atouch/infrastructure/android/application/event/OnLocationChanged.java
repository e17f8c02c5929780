/*
 * Event holding the GeolocationPosition that a location change reports, set once in the
 * constructor and returned unchanged by the getter.
 */
package com.syrivel.atouch.infrastructure.android.application.event;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;

public class OnLocationChanged {

    private GeolocationPosition position;

    public OnLocationChanged(GeolocationPosition position) {
        this.position = position;
    }

    public GeolocationPosition getPosition() {
        return position;
    }
}
