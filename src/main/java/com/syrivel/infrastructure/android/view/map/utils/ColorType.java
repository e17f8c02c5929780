/*
 * Maps booth colour categories to the byte codes 0 to 3 and back.
 */
package com.syrivel.infrastructure.android.view.map.utils;

public enum ColorType {

    NORMAL_BOOTH(0),
    EMPTY_BOOTH(1),
    FEATURED_BOOTH(2),
    CUSTOM(3);

    private Byte byteValue;

    ColorType(int value) {
        this.byteValue = (byte) value;
    }

    public Byte toByte() {
        return this.byteValue;
    }

    /**
     * An instance method, so it is called on any constant. Codes other than 0, 1 and 2 map to
     * CUSTOM, and a null Byte throws when it is unboxed for the switch.
     */
    public ColorType fromByte(Byte byteValue) {

        ColorType result = CUSTOM;

        switch (byteValue) {
            case 0:
                result = NORMAL_BOOTH;
                break;
            case 1:
                result = EMPTY_BOOTH;
                break;
            case 2:
                result = FEATURED_BOOTH;
                break;
        }

        return result;
    }
}
