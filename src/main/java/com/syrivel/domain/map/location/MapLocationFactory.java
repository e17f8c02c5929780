package com.syrivel.domain.map.location;

import com.syrivel.domain.map.utils.IBundle;

/**
 * Build and load an IMapLocation through settings and loading method.
 *
 */
public class MapLocationFactory {

	/**
	 * NullMapLocation holds no state, so this one shared instance serves every caller.
	 */
	public final static IMapLocation NULL_LOCATION;
	
	static {
		NULL_LOCATION = new NullMapLocation();
	}
	
	/**
	 * Create a WayFindingStartLocation by passing the booth foreign Id
	 * @param boothForeignId
	 * @return
	 */
	public IMapLocation createWayFindingStartLocation(String boothForeignId) {
		return new WayFindingStartLocation(boothForeignId);
	}

	/**
	 * Load the WayFindingStartLocation from settings
	 * @param preferences Handler to settings where the location is stored
	 * @return An IMapLocation filled with the settings value 
	 */
	public IMapLocation createWayFindingStartLocation(IBundle preferences) {
		// May return a NullMapLocation instead of a WayFindingStartLocation when no usable id is
		// stored under its key.
		return WayFindingStartLocation.build(preferences);
	}


	/**
	 * Create a WayFindingStartLocation from an existing IMapLocation
	 * @param mapLocation
	 * @return
	 */
	public IMapLocation createWayFindingStartLocation(IMapLocation mapLocation) {
		return new WayFindingStartLocation(mapLocation.getBoothForeignObjectId());
	}
	
	/**
	 * Create a WayFindingDestinationLocation by passing the booth foreign Id
	 * @param boothForeignId
	 * @return
	 */
	public IMapLocation createWayFindingDestinationLocation(String boothForeignId) {
		return new WayFindingDestinationLocation(boothForeignId);
	}

	/**
	 * Load the WayFindingDestinationLocation from settings
	 * @param preferences Handler to settings where the location is stored
	 * @return An IMapLocation filled with the settings value 
	 */
	public IMapLocation createWayFindingDestinationLocation(IBundle preferences) {
		return WayFindingDestinationLocation.build(preferences);
	}

	/**
	 * Create a WayFindingDestinationLocation from an existing IMapLocation
	 * @param mapLocation
	 * @return
	 */
	public IMapLocation createWayFindingDestinationLocation(IMapLocation mapLocation) {
		return new WayFindingDestinationLocation(mapLocation.getBoothForeignObjectId());
	}
	
	/**
	 * Load the user location on the map
	 * @param boothForeignId
	 * @return new IMapLocation instance
	 */
	public IMapLocation createUserLocation(String boothForeignId) {
		// The exhibitor and geozone ids are empty. storeIn still writes the exhibitor key, so
		// isUserLocated reports true afterwards.
		return MapLocation.build(boothForeignId, "", "");
	}
	
	public IMapLocation createNullLocation() {
		return NULL_LOCATION;
	}

}
