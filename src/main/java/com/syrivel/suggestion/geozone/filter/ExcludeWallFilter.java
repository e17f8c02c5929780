/*
 * Accepts a geozone only when its foreign id is non-null, non-empty and does not start with the
 * case-sensitive prefix "WALL".
 */
package com.syrivel.suggestion.geozone.filter;

import com.syrivel.common.util.StringUtil;
import com.syrivel.suggestion.geozone.repository.GeoZone;

class ExcludeWallFilter implements GeoZoneFilter {

    @Override
    public boolean accept(GeoZone geoZone) {
        String id = geoZone.getForeignId();

        return StringUtil.isNotNullAndNotEmpty(id) && !id.startsWith("WALL");
    }
}
