/*
 * Holds a user location as three string ids and moves it to and from an IBundle through the
 * LocationPreferencePersistence keys. build(bundle) reads the three entries and storeIn writes
 * them back. Instances come only from the two static build methods, because the constructor is
 * private.
 */
package com.syrivel.domain.map.location;

import com.syrivel.domain.map.utils.IBundle;

/**
 * Represent the location of the user : to what booth he his connected, what exhibitor belongs to etc...
 * @TODO: having a userBooth. Having to retrieve the booth(exhibitor, category ...) from persitance data store will be better 
 *
 */
public class MapLocation implements IMapLocation {
	String exhibitorForeignObjectId;
	String boothForeignOjectId;
	String boothGeozoneId;
	

	/**
	 * Arguments come in the order booth id, geozone id, exhibitor id, which differs from the field
	 * order; swapping them files ids under the wrong keys.
	 */
	public static IMapLocation build(String boothForeignId, String boothGeoZoneId,
			String exhibitorForeignId) {
		MapLocation newUserLocation = new MapLocation();
		newUserLocation.boothForeignOjectId = boothForeignId;
		newUserLocation.boothGeozoneId = boothGeoZoneId;
		newUserLocation.exhibitorForeignObjectId = exhibitorForeignId;
		return newUserLocation;
	}
	
	public static IMapLocation build(IBundle bundle) {
		MapLocation newUserLocation = new MapLocation();
		newUserLocation.boothForeignOjectId = LocationPreferencePersistence.getUserLocationBoothForeignId(bundle);
		newUserLocation.boothGeozoneId = LocationPreferencePersistence.getUserLocationBoothGeozoneId(bundle);
		newUserLocation.exhibitorForeignObjectId = LocationPreferencePersistence.getUserLocationExhibitorForeignId(bundle);
		
		return newUserLocation;
	}
	
	private MapLocation() {}
	
	@Override
	public void storeIn(IBundle bundle) {
		LocationPreferencePersistence.saveUserLocationBoothForeignId(boothForeignOjectId, bundle );
		// The exhibitor entry written here is the key that isUserLocated checks for.
		LocationPreferencePersistence.saveUserLocationExhibitorForeignId(exhibitorForeignObjectId, bundle );
		LocationPreferencePersistence.saveUserLocationBoothGeozoneId(boothGeozoneId, bundle );
	}

	@Override
	public String getBoothForeignObjectId() {
		return boothForeignOjectId;
	}

	public void setBoothForeignOjectId(String boothForeignOjectId) {
		this.boothForeignOjectId = boothForeignOjectId;
	}

	public String getBoothGeozoneId() {
		return boothGeozoneId;
	}

	@Override
	public boolean equalsTo(String boothForeignId) {
		// Calls equals on the stored booth id, so a location built with a null booth id throws
		// NullPointerException here.
		return boothForeignOjectId.equals(boothForeignId);
	}
}
