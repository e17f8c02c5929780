/*
 * Immutable per-floor georeferencing record: the constructor sets every field once, and the
 * getters only read them back. The floor plan name is the key that
 * FloorGeoConfigurationProvider.findByFloorId matches against a floor id. FloorPlan hands the
 * whole record to PositionConverter and reads altitude and bearing from it.
 */
package com.syrivel.android.map.floorplan;

/**
 * A DTO representing the configuration of the polestar for a floor
 */
public class FloorGeoConfiguration {

    /**
     * Compared with String.equals against the floor id during lookup, so case and spacing must
     * match exactly; fake configurations reuse the floor id here.
     */
    private final String floorPlanName;
    private final double altitude;
    private final double pixelsPerMeter;

    // Latitude/Longitude of point orthogonal with the polestar
    private final double latX;
    private final double latY;
    private final double lonX;
    private final double lonY;

    // Offset of the polestar in pixels in the original image
    private final double offsetX;
    private final double offsetY;

    // Size of original image
    private final double originalImageWidth;
    private final double originalImageHeight;

    // Orientation of the floorPlan to compensate for Google Maps orientation
    private final double bearingClockwiseRotation;

    /**
     * Argument order differs from field order: pixelsPerMeter comes after the image size and just
     * before the rotation. Both the database provider and newFakeConfiguration pass values in this
     * order.
     */
    public FloorGeoConfiguration(String floorPlanName, double altitude, double latX, double latY, double lonX, double lonY,
                                 double offsetX, double offsetY, double originalImageWidth, double originalImageHeight,
                                 double pixelsPerMeter, double bearingClockwiseRotation) {

        this.floorPlanName = floorPlanName;
        this.altitude = altitude;
        this.latX = latX;
        this.latY = latY;
        this.lonX = lonX;
        this.lonY = lonY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.originalImageWidth = originalImageWidth;
        this.originalImageHeight = originalImageHeight;
        this.pixelsPerMeter = pixelsPerMeter;
        this.bearingClockwiseRotation = bearingClockwiseRotation;
    }

    public String getFloorPlanName() {
        return floorPlanName;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getPixelsPerMeter() {
        return pixelsPerMeter;
    }

    public double getLatX() {
        return latX;
    }

    public double getLatY() {
        return latY;
    }

    public double getLonX() {
        return lonX;
    }

    public double getLonY() {
        return lonY;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public double getOriginalImageWidth() {
        return originalImageWidth;
    }

    public double getOriginalImageHeight() {
        return originalImageHeight;
    }

    /**
     * Returned unchanged by FloorPlan.getBearing.
     */
    public double getBearingClockwiseRotation() {
        return bearingClockwiseRotation;
    }
}
