/*
 * Contract for a position on a floor plan. It gives coordinates, floorplan name, position name,
 * foreign ID, accuracy and a pixels-per-meter scale, and calls back into focus and bearing
 * strategies. NULL is a do-nothing instance with zero coordinates and empty strings.
 */
package com.syrivel.atouch.domain.geolocalization;

import com.syrivel.domain.Constants;
import com.syrivel.domain.map.utils.Rect;

public interface GeolocationPosition {
    /**
     * NULL never calls either strategy, so callers that wait for focus or noBearingAvailable get
     * no callback. Its scale is 1 rather than 0.
     */
    GeolocationPosition NULL = new GeolocationPosition() {
        @Override
        public void applyBearing(BearingStrategy strategy) {
        }

        @Override
        public void focus(FocusStrategy strategy) {
        }

        @Override
        public float getAccuracy() {
            return 0;
        }

        @Override
        public float getAccuracyInMeters() {
            return 0;
        }

        @Override
        public float getPixelsPerMeter() {
            return 1;
        }

        @Override
        public float getX() {
            return 0;
        }

        @Override
        public float getY() {
            return 0;
        }

        @Override
        public String getFloorplan() {
            return Constants.EMPTY_STRING;
        }

        @Override
        public String getPositionName() {
            return Constants.EMPTY_STRING;
        }

        @Override
        public String getForeignID() {
            return Constants.EMPTY_STRING;
        }
    };

    /**
     * Implementations report through the strategy, either by rotate with a bearing or by
     * noBearingAvailable.
     */
    void applyBearing(BearingStrategy strategy);

    void focus(FocusStrategy strategy);

    float getAccuracy();

    float getAccuracyInMeters();

    float getPixelsPerMeter();

    float getX();

    float getY();

    String getFloorplan();

    String getPositionName();

    String getForeignID();

    public interface FocusStrategy {
        /**
         * orient a VPS object on map
         *
         * @param boundBox
         */
        void focus(Rect boundBox);

    }

    public interface BearingStrategy {
        void rotate(float bearing);

        void noBearingAvailable();

    }
}
