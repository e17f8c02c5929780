/*
 * Persists one geolocation position in SherpaPreferences under fixed keys, together with a
 * PositionType. The three save variants differ only in that type, and since they share a single
 * slot, each save replaces the previous one. load rebuilds a GeolocationPosition from the stored
 * values. loadAsMapPosition adds an empty-position rule and the localized "my position" label.
 */
package com.syrivel.domain.map.coordinate;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.atouch.domain.geolocalization.DefaultGeolocationPosition;
import com.syrivel.atouch.domain.geolocalization.GeolocationConstants;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.common.util.StringUtil;

public class MapPositionPersistentStorage {

    public static void saveIAmHere(Context context, GeolocationPosition position) {
        save(context, position, GeolocationConstants.PositionType.I_AM_HERE);
    }

    public static void saveLastKnown(Context context, GeolocationPosition position) {
        save(context, position, GeolocationConstants.PositionType.LAST_KNOWN);
    }

    public static void saveGeolocated(Context context, GeolocationPosition position) {
        save(context, position, GeolocationConstants.PositionType.GEOLOCATED);
    }

    /**
     * The type is stored as its ordinal, so reordering PositionType constants changes what
     * previously stored integers mean when getType reads them back.
     */
    private static void save(Context context,
                             GeolocationPosition position,
                             GeolocationConstants.PositionType positionType) {

        SherpaPreferences sherpaPreferences = SherpaPreferences.open(context);

        sherpaPreferences.storeFloat("GEOLOCATION_COORDINATE_X", position.getX());
        sherpaPreferences.storeFloat("GEOLOCATION_COORDINATE_Y", position.getY());
        sherpaPreferences.storeString("GEOLOCATION_COORDINATE_FLOORPLAN", position.getFloorplan());
        sherpaPreferences.storeString("GEOLOCATION_COORDINATE_NAME", position.getPositionName());
        sherpaPreferences.storeString("GEOLOCATION_COORDINATE_ID", position.getForeignID());
        sherpaPreferences.storeInt("GEOLOCATION_COORDINATE_POSITION_TYPE", positionType.ordinal());
    }

    /**
     * Only x, y and the type are reset; floorplan, name and ID keep their old values. Because x
     * becomes 0, loadAsMapPosition still blanks the floorplan afterwards.
     */
    public static void clear(Context context) {
        SherpaPreferences sherpaPreferences = SherpaPreferences.open(context);
        sherpaPreferences.storeFloat("GEOLOCATION_COORDINATE_X", 0);
        sherpaPreferences.storeFloat("GEOLOCATION_COORDINATE_Y", 0);
        sherpaPreferences.storeInt("GEOLOCATION_COORDINATE_POSITION_TYPE",
                GeolocationConstants.PositionType.NONE.ordinal());
    }

    /**
     * Reads whatever is stored without checking the position type, so a cleared slot still yields
     * a position, at 0,0 with the old floorplan.
     */
    public static GeolocationPosition load(Context context) {
        SherpaPreferences preferences = SherpaPreferences.open(context);

        MapPosition position = MapPosition.newPosition(
                preferences.getFloat("GEOLOCATION_COORDINATE_X"),
                preferences.getFloat("GEOLOCATION_COORDINATE_Y"),
                preferences.getString("GEOLOCATION_COORDINATE_FLOORPLAN"),
                preferences.getString("GEOLOCATION_COORDINATE_NAME"),
                preferences.getString("GEOLOCATION_COORDINATE_ID"));

        return new DefaultGeolocationPosition(position);
    }

    public static MapPosition loadAsMapPosition(Context context) {
        GeolocationPosition geolocationPosition = load(context);
        // Example: stored x = 0 and y = 12.5 give an empty floorplan, so isReachableFrom on the
        // result is false.
        String floorplan = mapPositionEmpty(geolocationPosition.getX(), geolocationPosition.getY()) ?
                StringUtil.EMPTY_STRING : geolocationPosition.getFloorplan();

        // The stored name and foreign ID are dropped: the name is replaced by the localized button
        // label and the foreign ID becomes empty.
        MapPosition position = MapPosition.newPosition(
                geolocationPosition.getX(),
                geolocationPosition.getY(),
                floorplan,
                context.getString(R.string.map_wayfinding_my_position_button));
        return position;
    }

    public static GeolocationConstants.PositionType getType(Context context) {
        SherpaPreferences preferences = SherpaPreferences.open(context);
        return GeolocationConstants.PositionType.fromInt(preferences.getInt("GEOLOCATION_COORDINATE_POSITION_TYPE"));
    }

    /**
     * Either axis being exactly 0 counts as empty, so a real point lying on an axis is treated as
     * no position.
     */
    private static boolean mapPositionEmpty(float x, float y) {
        return x == 0 || y == 0;
    }
}
