/*
 * Stores and reads a user location as three string entries in an IBundle: the exhibitor foreign
 * id, the booth foreign id and the booth geozone id. Every method is static and works on a bundle
 * the caller passes in. Each save method writes one entry, so a full location needs all three
 * calls, as MapLocation.storeIn makes them.
 */
package com.syrivel.domain.map.location;

import com.syrivel.domain.map.utils.IBundle;

/**
 * This class responsible for the data needed to decide if user's location is
 * known and to where the user is located
 */
public class LocationPreferencePersistence {

	public static final String SAVED_KEY_USER_LOCATION_EXHIBITOR_FOREIGNID = "SAVED_KEY_USER_LOCATION_EXHIBITOR_FOREIGNID";
	public static final String SAVED_KEY_USER_LOCATION_BOOTH_FOREIGNID = "SAVED_KEY_USER_LOCATION_BOOTH_FOREIGNID";
	public static final String SAVED_KEY_USER_LOCATION_BOOTH_GEOZONE_ID = "SAVED_KEY_USER_LOCATION_BOOTH_GEOZONE_ID";

	/**
	 * check if user location is set
	 * @param preferences
	 * @return true if the user location is currently stored
	 */
	static public boolean isUserLocated(IBundle preferences) {
		// Only the exhibitor key is tested, so a bundle that holds booth entries but no exhibitor
		// entry counts as not located.
		return preferences
				.containKey(SAVED_KEY_USER_LOCATION_EXHIBITOR_FOREIGNID);
	}

	/**
	 * Clears all three keys, so isUserLocated turns false and no booth or geozone entry from the
	 * old location stays behind.
	 */
	static public void removeUserLocation(IBundle preferences) {
		preferences.remove(SAVED_KEY_USER_LOCATION_EXHIBITOR_FOREIGNID);
		preferences.remove(SAVED_KEY_USER_LOCATION_BOOTH_FOREIGNID);
		preferences.remove(SAVED_KEY_USER_LOCATION_BOOTH_GEOZONE_ID);
	}

	static public String getUserLocationExhibitorForeignId(
			IBundle preferences) {
		return preferences.getString(SAVED_KEY_USER_LOCATION_EXHIBITOR_FOREIGNID);
	}

	static public String getUserLocationBoothForeignId(
			IBundle preferences) {
		return preferences.getString(SAVED_KEY_USER_LOCATION_BOOTH_FOREIGNID);
	}

	static public String getUserLocationBoothGeozoneId(
			IBundle preferences) {
		return preferences.getString(SAVED_KEY_USER_LOCATION_BOOTH_GEOZONE_ID);
	}

	
	// ////////////////// Save the User location ///////////////////////////

	static public void saveUserLocationExhibitorForeignId(
			String exhibitorForeignId, IBundle preferences) {
		preferences.putString(SAVED_KEY_USER_LOCATION_EXHIBITOR_FOREIGNID,
				exhibitorForeignId);
	}

	static public void saveUserLocationBoothForeignId(
			String userLocationBoothForeignId, IBundle preferences) {
		preferences.putString(SAVED_KEY_USER_LOCATION_BOOTH_FOREIGNID,
				userLocationBoothForeignId);
	}

	static public void saveUserLocationBoothGeozoneId(
			String userLocationBoothGeozoneId, IBundle preferences) {
		preferences.putString(SAVED_KEY_USER_LOCATION_BOOTH_GEOZONE_ID,
				userLocationBoothGeozoneId);
	}
	

}
