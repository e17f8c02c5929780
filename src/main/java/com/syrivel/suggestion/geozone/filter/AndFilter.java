/*
 * Combines two geozone filters so that a zone passes only when both accept it.
 */
package com.syrivel.suggestion.geozone.filter;

import com.syrivel.suggestion.geozone.repository.GeoZone;

class AndFilter implements GeoZoneFilter {

    private final GeoZoneFilter filter1;
    private final GeoZoneFilter filter2;

    AndFilter(GeoZoneFilter filter) {
        filter1 = filter;
        // With a single filter, the second slot is the always-true NULL filter, so the result
        // equals the given filter.
        filter2 = GeoZoneFilter.NULL;
    }

    private AndFilter(GeoZoneFilter theFilter1, GeoZoneFilter theFilter2) {
        filter1 = theFilter1;
        filter2 = theFilter2;
    }

    @Override
    public boolean accept(GeoZone geoZone) {
        return filter1.accept(geoZone) && filter2.accept(geoZone);
    }

    public GeoZoneFilter and(GeoZoneFilter newFilter) {
        // Returns a new filter of filter1 and newFilter; the current second filter is not carried
        // over.
        return new AndFilter(filter1, newFilter);
    }
}
