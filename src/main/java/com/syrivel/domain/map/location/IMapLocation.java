package com.syrivel.domain.map.location;

import com.syrivel.domain.map.utils.IBundle;

/**
 * Implementations compare only the booth foreign id in equalsTo.
 */
public interface IMapLocation {
	/**
	 * Store the user location in a bundle
	 * @param bundle
	 */
	public void storeIn(IBundle bundle);
	
	public String getBoothForeignObjectId();
	
	public boolean equalsTo(String boothForeignId);
}
