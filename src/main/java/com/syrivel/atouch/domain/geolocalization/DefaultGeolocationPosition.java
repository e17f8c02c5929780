/*
 * Adapts a MapPosition to GeolocationPosition. Coordinates, floorplan, name and foreign ID come
 * from the wrapped position, while bearing, accuracy and scale are fixed values.
 */
package com.syrivel.atouch.domain.geolocalization;

import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.utils.Rect;

public class DefaultGeolocationPosition implements GeolocationPosition {
    private MapPosition position;

    public DefaultGeolocationPosition(MapPosition position) {
        this.position = position;
    }

    @Override
    public void applyBearing(BearingStrategy strategy) {
        // No bearing is known for a chosen position, so every strategy receives
        // noBearingAvailable.
        strategy.noBearingAvailable();
    }

    @Override
    public void focus(FocusStrategy strategy) {
        // The focus box is a 200 by 200 square centred on the position; for x=500 and y=300 it
        // runs from 400,200 to 600,400.
        strategy.focus(new Rect(position.getX() - 100, position.getY() - 100, position.getX() + 100, position.getY() + 100));
    }

    @Override
    public float getAccuracy() {
        return 0;
    }

    @Override
    public float getAccuracyInMeters() {
        return 0;
    }

    @Override
    public float getPixelsPerMeter() {
        // A fixed scale of 1 pixel per meter, the same value as GeolocationPosition.NULL.
        return 1;
    }

    @Override
    public float getX() {
        return position.getX();
    }

    @Override
    public float getY() {
        return position.getY();
    }

    @Override
    public String getFloorplan() {
        return position.getFloorplanName();
    }

    @Override
    public String getPositionName() {
        return position.getPositionName();
    }

    @Override
    public String getForeignID() {
        return position.getForeignID();
    }
}
