/*
 * Maps booth kinds to the integer codes stored in compiled floor data.
 */
package com.syrivel.android.map.floorplan.loader;

public enum BoothType {

    NORMAL_BOOTH(0),
    EMPTY_BOOTH(1),
    FEATURED_BOOTH(2),
    CUSTOM(3);

    private final int byteValue;

    BoothType(int _byteValue) {
        byteValue = _byteValue;
    }

    public int toByte() {
        return byteValue;
    }

    /**
     * Codes 0 to 2 map to their own constants; every other value, including 3 and unknown codes,
     * falls back to CUSTOM.
     */
    public static BoothType fromByte(int byteValue) {
        switch (byteValue) {
            case 0:
                return NORMAL_BOOTH;
            case 1:
                return EMPTY_BOOTH;
            case 2:
                return FEATURED_BOOTH;
            default:
                return CUSTOM;
        }
    }
}
