package com.syrivel.domain.map.location;

import com.syrivel.common.util.StringUtil;
import com.syrivel.domain.map.utils.IBundle;

/**
 * TODO: exhibitorForeignObjectId and  boothGeozoneId should be a MapLocation instance config 
 * TODO: Factorize the location storage method in a some kind of LocationStorage/Persistence service
 * TODO: Inherit from MapLocation... check MapLocation passing to WayFindingPlugin first
 *
 */
public class WayFindingStartLocation implements IMapLocation {

	/**
	 * This key is separate from the destination key, so start and destination are stored side by
	 * side.
	 */
	public static final String WAY_FINDING_START_KEY = "shape.start.location.key";
	private String boothForeignID;
	
	protected WayFindingStartLocation(final String boothForeignID) {
		this.boothForeignID = boothForeignID;
	}

	public static IMapLocation build(final IBundle preferences) {
		final String boothID = preferences.getString(WAY_FINDING_START_KEY);
		
		// An id rejected by isNotNullAndNotEmpty yields a NullMapLocation rather than this class.
		// Callers must not cast the result.
		if (StringUtil.isNotNullAndNotEmpty(boothID)) {
			return new WayFindingStartLocation(boothID);
		} else {
			return new NullMapLocation();
		}
	}
	
		
	@Override
	public void storeIn(final IBundle preferences) {
		preferences.putString(WAY_FINDING_START_KEY, getBoothForeignObjectId());
	}

	@Override
	public String getBoothForeignObjectId() {
		return this.boothForeignID;
	}

	@Override
	public boolean equalsTo(final String boothForeignId) {
		// Requires a non-null booth id, because it is dereferenced.
		return this.boothForeignID.equals(boothForeignId); 
	}



}
