/*
 * Declares conversions between booth or geozone identifiers and map positions, the reverse lookup
 * of a booth ID from a position, and the distance from a position to the nearest lattice point.
 */
package com.syrivel.domain.map.utils;

import com.syrivel.domain.map.coordinate.MapPosition;

public interface PositionResolver {
	MapPosition newPositionFromBooth(String boothID);
	float distanceFromClosestLatticePoint(MapPosition position);
	MapPosition newPositionFromGeozone(String boothId);
    MapPosition newPositionFromGeozone(String boothId, String name);
    String boothForeignIDFromLocation(MapPosition position);
}
