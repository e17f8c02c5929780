/*
 * Decorates another geozone repository with an in-memory map from plist name to its full
 * collection. Area searches are handled here: the point is converted from plist to database
 * coordinates, then the cached collection is filtered.
 */
package com.syrivel.suggestion.geozone.repository;

import android.content.Context;

import com.syrivel.suggestion.geozone.CannotRetreiveGeoZonesException;
import com.syrivel.suggestion.geozone.filter.GeoZoneFilterFactory;
import com.syrivel.suggestion.map.MapConverter;
import com.syrivel.suggestion.map.MapConvertionRatio;

import java.util.HashMap;

class CachedGeoZoneRepository implements GeoZoneRepository {

    private final GeoZoneRepository decoratedRepository;
    /**
     * Entries are never removed, so a loaded collection stays for the life of this object.
     */
    private final HashMap<String, GeoZoneCollection> cache = new HashMap<String, GeoZoneCollection>();
    private final Context context;

    CachedGeoZoneRepository(GeoZoneRepository decoratedRepository, Context context) {
        this.decoratedRepository = decoratedRepository;
        this.context = context;
    }

    @Override
    public GeoZoneCollection findAll(String pListName) {
        GeoZoneCollection result;

        try {
            result = cache.get(pListName);
            if (result == null) {
                result = decoratedRepository.findAll(pListName);
                cache.put(pListName, result);
            }
        } catch (CannotRetreiveGeoZonesException ex) {
            result = GeoZoneCollection.EMPTY;
        }

        return result;
    }

    @Override
    public GeoZoneCollection findAllInArea(long range, float x, float y, String pListName) {
        MapConverter converter = new MapConverter(context);
        MapConvertionRatio ratio = converter.resolvePListToDatabaseConversionRatio(pListName);

        // Only the point is converted by the plist ratio; the range is passed unchanged.
        return findAll(pListName).filter(new GeoZoneFilterFactory().newBoothInAreaFilter(range, ratio.convertX(x), ratio.convertY(y)));
    }
}
