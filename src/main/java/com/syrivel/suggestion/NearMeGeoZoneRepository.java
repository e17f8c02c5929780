/*
 * Finds the geozones within the current suggestion range of a point on a named plist. The range
 * comes from NearMeRangeResolver, and a cached lattice-point repository from
 * LatticePointRepositoryFactory runs the area search.
 */
package com.syrivel.suggestion;

import android.content.Context;

import com.syrivel.suggestion.geozone.repository.GeoZoneCollection;
import com.syrivel.suggestion.geozone.repository.GeoZoneRepository;
import com.syrivel.suggestion.geozone.repository.latticepoint.LatticePointRepositoryFactory;

public class NearMeGeoZoneRepository {

    private final Context context;

    public NearMeGeoZoneRepository(Context context) {
        this.context = context;
    }

    public GeoZoneCollection findAllGeoZoneIdsInArea(float x, float y, String pListName) {
        long currentRange = new NearMeRangeResolver().resolve(context);
        return findAllGeoZoneInCurrentArea(currentRange, x, y, pListName);
    }

    private GeoZoneCollection findAllGeoZoneInCurrentArea(long range, float x, float y, String pListName) {
        // Each lookup builds a new factory and a new CachedGeoZoneRepository, so the cache lasts
        // for this one call only.
        GeoZoneRepository geoZoneRepository = new LatticePointRepositoryFactory().newLatticePointRepository(context);
        return geoZoneRepository.findAllInArea(range, x, y, pListName);
    }
}
