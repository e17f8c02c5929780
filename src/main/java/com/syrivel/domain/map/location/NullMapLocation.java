/*
 * Stands for no location: storeIn writes nothing, the booth id is NULL_BOOTH_FOREIGN_ID, and
 * equals matches any IMapLocation whose booth id is that same constant.
 */
package com.syrivel.domain.map.location;

import com.syrivel.domain.map.utils.IBundle;

public class NullMapLocation implements IMapLocation {

	public static final String NULL_BOOTH_FOREIGN_ID = "";
	
	@Override
	public void storeIn(IBundle bundle) {
		
	}

	@Override
	public String getBoothForeignObjectId() {
		return NULL_BOOTH_FOREIGN_ID;
	}

	@Override
	public boolean equalsTo(String boothForeignId) {
		return NULL_BOOTH_FOREIGN_ID.equals(boothForeignId);
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof NullMapLocation) {
			return true;
		} else if (obj instanceof IMapLocation){
			return equalsTo(((IMapLocation) obj).getBoothForeignObjectId());
		} else {
			return super.equals(obj);
		}
	}
}
