/*
 * A point with plane coordinates and a foreign id, as seen by filters.
 */
package com.syrivel.suggestion.geozone.repository;

public interface GeoZone {

    float getX();
    float getY();
    String getForeignId();
}
