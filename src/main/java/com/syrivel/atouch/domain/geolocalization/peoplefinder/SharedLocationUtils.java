/*
 * Writing and reading meet only in the JSON string stored under the "geoloc" key. SharedLocation
 * turns a position into that string and sends the request it was added to. Converter parses a
 * received share back into a MapPosition. Code outside this package can create either one only
 * through Factory, because their constructors are package-private.
 */
package com.syrivel.atouch.domain.geolocalization.peoplefinder;

import android.content.Context;
import android.text.TextUtils;

import com.syrivel.domain.entity.userdata.SharedLocationData;
import com.syrivel.domain.map.coordinate.MapPosition;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Writes a map position as the "geoloc" argument of a share request, and reads it back from a received share.
 * One JSON form both ways: {"x": float, "y": float, "floorplan": "floor-plan name"}.
 */
public class SharedLocationUtils {

    /**
     * The keys are package-private and shared by the writer and the reader, so both sides use the
     * same names.
     */
    static final String GEOLOC = "geoloc";
    static final String X = "x";
    static final String Y = "y";
    static final String FLOORPLAN = "floorplan";

    public static Factory newFactory() {
        return new Factory();
    }

    public static class Factory {

        public SharedLocation newSharedLocation(MapPosition position) {
            return new SharedLocation(position);
        }

        public Converter newConverter(Context context) {
            return new Converter(context);
        }
    }

    public static class SharedLocation {

        private final MapPosition position;

        SharedLocation(MapPosition position) {
            this.position = position;
        }

        public void share(Context context, ShareRequestAggregate shareRequest) {
            JSONObject geoloc = new JSONObject();
            geoloc.put(X, position.getX());
            geoloc.put(Y, position.getY());
            geoloc.put(FLOORPLAN, position.getFloorplanName());
            // putArg returns the request itself, so the argument is added and the request sent in
            // one chain.
            shareRequest.putArg(GEOLOC, geoloc.toJSONString()).send();
        }
    }

    public static class Converter {

        private final Context context;

        Converter(Context context) {
            this.context = context;
        }

        /**
         * @return the shared position, or {@link MapPosition#NULL} when the share holds none or an unreadable one
         */
        public MapPosition fromData(SharedLocationData data) {
            String json = data == null ? null : data.getGeolocationJSON();
            if (TextUtils.isEmpty(json)) {
                return MapPosition.NULL;
            }
            try {
                // Text that parses to something other than a JSON object, such as an array or a
                // bare number, gives NULL below.
                Object parsed = JSONValue.parse(json);
                if (!(parsed instanceof JSONObject)) {
                    return MapPosition.NULL;
                }
                JSONObject geoloc = (JSONObject) parsed;
                Object x = geoloc.get(X);
                Object y = geoloc.get(Y);
                Object floorplan = geoloc.get(FLOORPLAN);
                // Any Number is accepted for x and y, and any non-null floorplan value is turned
                // into a string. For example, {"x":3,"y":4.5,"floorplan":"A"} gives 3.0f, 4.5f and
                // "A".
                if (!(x instanceof Number) || !(y instanceof Number) || floorplan == null) {
                    return MapPosition.NULL;
                }
                return MapPosition.newPosition(((Number) x).floatValue(), ((Number) y).floatValue(), floorplan.toString());
            } catch (RuntimeException e) {
                return MapPosition.NULL;
            }
        }
    }
}
