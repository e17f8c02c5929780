/*
 * Unchecked wrapper for an IOException raised while reading geozone data.
 */
package com.syrivel.suggestion.geozone;

import java.io.IOException;

public class CannotRetreiveGeoZonesException extends RuntimeException {
    public CannotRetreiveGeoZonesException(IOException cause) {
        super(cause);
    }
}
