/*
 * Accepts zones within a circular radius of a fixed point.
 */
package com.syrivel.suggestion.geozone.filter;

import com.syrivel.suggestion.geozone.repository.GeoZone;

class ProximityFilter implements GeoZoneFilter {

    private final double range;
    private final float x;
    private final float y;

    ProximityFilter(long range, float x, float y) {
        // Squared once here so accept can compare squared distances with no square root; range 3
        // accepts a zone 2 across and 2 down, as 8 <= 9.
        this.range = Math.pow(range, 2);
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean accept(GeoZone geoZone) {
        double distance = Math.pow(x - geoZone.getX(), 2) + Math.pow(y - geoZone.getY(), 2);
        return distance <= range;
    }
}
