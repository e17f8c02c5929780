/*
 * Declares what the map UI layer draws on: a coordinate builder, provider factories, persistent
 * storage, resolution of geozone and booth IDs to positions, checks on floorplans and meta points,
 * and creation of way-finding queries between two positions.
 */
package com.syrivel.domain.map.service;

import com.syrivel.domain.map.builder.MapCoordinateBuilder;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.factory.MapDataProviderFactory;
import com.syrivel.domain.map.provider.FloorplanProvider;
import com.syrivel.domain.map.route.query.PathQuery;
import com.syrivel.domain.map.utils.IBundle;

public interface MapUIService {
	MapCoordinateBuilder createCoordinateBuilder();
	MapDataProviderFactory getProviderFactory();
	FloorplanProvider getFloorplanProvider();
	IBundle getPersistentStorage();
	String getDefaultFloorplanBundleKey();

	MapPosition resolveGeozonePosition(String geoZoneID);
	/**
	 * Overload that also receives the name of the current floor.
	 */
	MapPosition resolveGeozonePosition(String geoZoneID, String currentFloor);
	@Deprecated
    MapPosition resolveBoothPosition(String boothID);

	boolean availableMetaPointIsEmpty();

	boolean floorplanExist(String floorplanKey);

	PathQuery createNewWayFindingQuery(MapPosition src, MapPosition dst);
}
