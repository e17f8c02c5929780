package com.syrivel.atouch.domain.geolocalization;

public interface GeolocationConstants {

    /** How the stored user position was obtained; stored by its ordinal. */
    enum PositionType {
        NONE,
        I_AM_HERE,
        LAST_KNOWN,
        GEOLOCATED;

        public static PositionType fromInt(int ordinal) {
            PositionType[] types = values();
            // Stored values depend on constant order; an ordinal out of range reads as NONE.
            return ordinal >= 0 && ordinal < types.length ? types[ordinal] : NONE;
        }
    }
}
