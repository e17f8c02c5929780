/*
 * Filterable set of geozones exposing their foreign ids. EMPTY holds no ids and returns itself
 * from filter, so filtering an empty result stays empty without allocating.
 */
package com.syrivel.suggestion.geozone.repository;

import com.syrivel.common.util.StringArrayUtil;
import com.syrivel.suggestion.geozone.filter.GeoZoneFilter;

public interface GeoZoneCollection {

    GeoZoneCollection filter(GeoZoneFilter filter);
    String[] getForeignIds();

    GeoZoneCollection EMPTY = new GeoZoneCollection() {
        @Override
        public String[] getForeignIds() {
            return StringArrayUtil.EMPTY_STRING_ARRAY;
        }

        @Override
        public GeoZoneCollection filter(GeoZoneFilter filter) {
            return this;
        }
    };
}
