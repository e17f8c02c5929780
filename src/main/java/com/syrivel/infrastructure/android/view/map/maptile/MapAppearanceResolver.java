/*
 * Keeps the last three reported positions and derives from them whether location accuracy is good,
 * along with an averaged pixels-per-meter scale used to size the ideal zoom. Two thresholds are
 * read once from the configuration table at construction, each falling back to ten meters.
 */
package com.syrivel.infrastructure.android.view.map.maptile;

import android.content.Context;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.ArrayList;

class MapAppearanceResolver {

    private static final int DEFAULT_RADIUS_IN_METERS = 10;
    private static final float DEFAULT_PIXELS_PER_METER = 20;
    private static final int MAX_POSITIONS_COUNT = 3;

    /**
     * A position set counts as accurate when its three-position average error is at or under this
     * many meters.
     */
    private final int DEFAULT_ACCURACY_RADIUS_TRESHOLD_METERS;
    private final int DEFAULT_IDEAL_ZOOM_DIAMETER_IN_METERS;

    private float pixelsPerMeter = DEFAULT_PIXELS_PER_METER;
    private final Context context;
    private final ArrayList<GeolocationPosition> lastPositions;
    private boolean goodAccuracy;
    private boolean changeFloor;

    MapAppearanceResolver(Context context) {
        this.context = context;
        this.lastPositions = new ArrayList<GeolocationPosition>();
        goodAccuracy = false;
        changeFloor = true;
        //set defaults
        DEFAULT_ACCURACY_RADIUS_TRESHOLD_METERS = readIntegerFromDatabase("DEFAULT_ACCURACY_RADIUS_THRESHOLD_METERS", DEFAULT_RADIUS_IN_METERS);
        // The stored value times four; with the fallback of 10 this gives 40 meters.
        DEFAULT_IDEAL_ZOOM_DIAMETER_IN_METERS = readIntegerFromDatabase("DEFAULT_IDEAL_ZOOM_RADIUS_METERS", DEFAULT_RADIUS_IN_METERS) * 4;
    }

    private int readIntegerFromDatabase(String key, int defaultValue) {

        final String sql = "SELECT value FROM edition_config WHERE key='"+ key +"' AND section='APPLICATION_SETTINGS'";

        int i;
        try {
            // Any exception, such as a non-numeric result making parseInt throw, makes the default
            // be returned instead.
            i = Integer.parseInt(SQLiteQueryFactory.buildShowDataQuery(this.context, sql).execForString(""));
        } catch (Exception e1) {
            i = defaultValue;
        }

        return i;
    }

    /**
     * Uses the averaged scale once three positions have been seen, otherwise the default 20; e.g.
     * 20 px/m times 40 m gives 800 pixels.
     */
    float getIdealZoomDiameterInPixels(){
        return ( getPixelsPerMeter() * DEFAULT_IDEAL_ZOOM_DIAMETER_IN_METERS);
    }

    boolean hasGoodAccuracy(){
        return goodAccuracy;
    }

    boolean hasConsistentFloor(){
        // Returns the flag set true in the constructor; nothing in this class changes it.
        return changeFloor;
    }

    private float getPixelsPerMeter() {
        return pixelsPerMeter;
    }

    void resolve(GeolocationPosition position) {
        lastPositions.add(position);
        if(lastPositions.size() > MAX_POSITIONS_COUNT){
            lastPositions.remove(0);
        }
        resolveAccuracy();
    }

    private void resolveAccuracy() {
        // Until three positions exist, accuracy is reported as bad and pixelsPerMeter keeps its
        // earlier value.
        if(lastPositions.size() < MAX_POSITIONS_COUNT){
            goodAccuracy = false;
        }else{
            float accuracy = 0;
            float pixelPerMeter = 0;
            for (GeolocationPosition geolocationPosition : this.lastPositions) {
                accuracy += geolocationPosition.getAccuracyInMeters();
                pixelPerMeter += geolocationPosition.getPixelsPerMeter();
            }
            // E.g. accuracies of 8, 10 and 15 average to 11, above a threshold of 10, so
            // goodAccuracy becomes false.
            goodAccuracy = (accuracy / (float) this.lastPositions.size()) <= (float) DEFAULT_ACCURACY_RADIUS_TRESHOLD_METERS;
            pixelsPerMeter = pixelPerMeter / (float) this.lastPositions.size();
        }
    }

}
