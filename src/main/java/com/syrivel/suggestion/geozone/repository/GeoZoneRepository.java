package com.syrivel.suggestion.geozone.repository;

/**
 * The lattice point implementation throws CannotRetreiveGeoZonesException when its file cannot be
 * read; the cached wrapper returns EMPTY instead.
 */
public interface GeoZoneRepository {
    /**
     *
     * @return all geozones in collection
     */
    GeoZoneCollection findAll(String pListName);

    /**
     *
     * @param range radius of the search
     * @param x in pListCoords
     * @param y in pListCoords
     * @return geozones from specified area
     */
    GeoZoneCollection findAllInArea(long range, float x, float y, String pListName);

}
