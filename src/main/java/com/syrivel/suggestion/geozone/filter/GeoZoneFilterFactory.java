/*
 * Builds the filter for zones within range of a point whose foreign ids lack the WALL prefix.
 */
package com.syrivel.suggestion.geozone.filter;

public class GeoZoneFilterFactory {

    public GeoZoneFilter newBoothInAreaFilter(long range, float x, float y) {
        return new AndFilter(new ExcludeWallFilter()).and(new ProximityFilter(range, x, y));
    }
}
