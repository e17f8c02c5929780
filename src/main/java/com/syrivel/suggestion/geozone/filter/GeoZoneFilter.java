/*
 * Predicate over geozones; NULL accepts every zone and serves as the neutral partner when
 * combining filters.
 */
package com.syrivel.suggestion.geozone.filter;

import com.syrivel.suggestion.geozone.repository.GeoZone;

public interface GeoZoneFilter {
    boolean accept(GeoZone geoZone);

    GeoZoneFilter NULL = new GeoZoneFilter() {
        @Override
        public boolean accept(GeoZone geoZone) {
            return true;
        }
    };
}
