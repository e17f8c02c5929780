/*
 * Keeps floor configurations in an in-memory list in insertion order and finds one by a linear
 * scan on floor plan name. It can also build a fake configuration that copies the default's values
 * except the name and image size.
 */
package com.syrivel.android.map.floorplan;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A provider for FloorGeoConfiguration
 */
public class FloorGeoConfigurationProvider {

    private final List<FloorGeoConfiguration> floorGeoConfigurations = new ArrayList<>();

    /**
     * Only newFakeConfiguration reads this, and it never uses the default's own empty name or
     * image size.
     */
    private final FloorGeoConfiguration DEFAULT_CONFIGURATION = new FloorGeoConfiguration("",
            0, -3170461.0664991, 1913131.1239992, -1447000.5728605,
            -2070409.6878818, 37853528.771053, -239514339.25246, 1098, 832, 34.0136196454080,
            123.0);

    /**
     *
     * @param floorGeoConfiguration the configuration to add
     * @return the floorGeoConfiguration added
     */
    public FloorGeoConfiguration add(FloorGeoConfiguration floorGeoConfiguration) {
        // No duplicate check; a second entry with the same name is kept but never returned by
        // findByFloorId, which stops at the first match.
        floorGeoConfigurations.add(floorGeoConfiguration);
        return floorGeoConfiguration;
    }

    /**
     *
     * @param floorId the id of the floor to find
     * @return null if not found
     */
    public @Nullable FloorGeoConfiguration findByFloorId(String floorId) {
        for (FloorGeoConfiguration floorGeoConfiguration : floorGeoConfigurations) {
            // floorId must be non-null because equals is called on it.
            if (floorId.equals(floorGeoConfiguration.getFloorPlanName())) {
                return floorGeoConfiguration;
            }
        }
        return null;
    }

    /**
     * Builds a new instance without storing it; FloorPlan passes the result to add.
     */
    public FloorGeoConfiguration newFakeConfiguration(String floorPlanName, int imageWidth, int imageHeight) {
        return new FloorGeoConfiguration(floorPlanName,
                DEFAULT_CONFIGURATION.getAltitude(),
                DEFAULT_CONFIGURATION.getLatX(),
                DEFAULT_CONFIGURATION.getLatY(),
                DEFAULT_CONFIGURATION.getLonX(),
                DEFAULT_CONFIGURATION.getLonY(),
                DEFAULT_CONFIGURATION.getOffsetX(),
                DEFAULT_CONFIGURATION.getOffsetY(),
                imageWidth,
                imageHeight,
                DEFAULT_CONFIGURATION.getPixelsPerMeter(),
                DEFAULT_CONFIGURATION.getBearingClockwiseRotation());
    }
}
