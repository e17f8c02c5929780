package com.syrivel.atouch.domain.geolocalization;

/**
 * A converter from custom values to a GeolocationPosition
 *
 */
public interface PositionConverter {

    /**
     * correctedWithARCore is a boxed Boolean, so callers may pass null.
     */
    public GeolocationPosition convert(double latitude, double longitude, double altitude, double altBarometric, float accuracy, Boolean correctedWithARCore);
}
