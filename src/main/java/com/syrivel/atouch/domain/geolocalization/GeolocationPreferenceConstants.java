/*
 * Key names for geolocation preferences and stored coordinates. As interface members, all fields
 * are implicitly public static final, so the mixed modifiers change nothing. The only default
 * value given is true, for the deprecated enable key.
 */
package com.syrivel.atouch.domain.geolocalization;

public interface GeolocationPreferenceConstants {
    @Deprecated
    public final String GEOLOCATION_ENABLE_KEY = "geolocation_enable_key";
    public final boolean GEOLOCATION_ENABLE_KEY_DEFAULT = true;

    public final String GEOLOCATION_ENABLE_DEV_KEY = "geolocation_enable_dev_key";

    public static final String GEOLOCATION_COORDINATE_X = "GEOLOCATION_COORDINATE_X";
    public static final String GEOLOCATION_COORDINATE_Y = "GEOLOCATION_COORDINATE_Y";
    public static final String GEOLOCATION_COORDINATE_FLOORPLAN = "GEOLOCATION_COORDINATE_FLOORPLAN";
    public static final String GEOLOCATION_COORDINATE_NAME = "GEOLOCATION_COORDINATE_NAME";
    public static final String GEOLOCATION_COORDINATE_ID="GEOLOCATION_COORDINATE_ID";
    public static final String GEOLOCATION_COORDINATE_POSITION_TYPE ="GEOLOCATION_COORDINATE_POSITION_TYPE";

    public final String GEOLOCATION_ACTIVATED_KEY = "GEOLOCATION_ACTIVATED";
}
