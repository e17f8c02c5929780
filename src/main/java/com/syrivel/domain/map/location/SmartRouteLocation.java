package com.syrivel.domain.map.location;

import com.syrivel.common.util.StringUtil;
import com.syrivel.domain.map.utils.IBundle;

/**
 * TODO: exhibitorForeignObjectId and  boothGeozoneId should be a MapLocation instance config 
 * TODO: Factorize the location storage method in a some kind of LocationStorage/Persistence service
 *
 */
public class SmartRouteLocation implements IMapLocation {

	/**
	 * This key is separate from the way-finding start and destination keys, so all three can be
	 * held at once.
	 */
	public static final String SMART_ROUTE_LOCATION_KEY = "current";
	private String boothForeignID;
	
	protected SmartRouteLocation(final String boothForeignID) {
		this.boothForeignID = boothForeignID;
	}

	public static IMapLocation build(final IBundle preferences) {
		final String boothID = preferences.getString(SMART_ROUTE_LOCATION_KEY);
		
		// An id rejected by isNotNullAndNotEmpty yields a NullMapLocation, whose storeIn writes
		// nothing.
		if (StringUtil.isNotNullAndNotEmpty(boothID)) {
			return new SmartRouteLocation(boothID);
		} else {
			return new NullMapLocation();
		}
	}
	
		
	@Override
	public void storeIn(final IBundle preferences) {
		preferences.putString(SMART_ROUTE_LOCATION_KEY, getBoothForeignObjectId());
	}

	@Override
	public String getBoothForeignObjectId() {
		return this.boothForeignID;
	}

	/**
	 * Requires a non-null booth id, because it is dereferenced.
	 */
	@Override
	public boolean equalsTo(final String boothForeignId) {
		return this.boothForeignID.equals(boothForeignId); 
	}



}
