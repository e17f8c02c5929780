/*
 * Two display orientations, with lenient, case-insensitive parsing from text.
 */
package com.syrivel.atouch.domain.resource;

public enum DisplayOrientation {
    PORTRAIT, LANDSCAPE;

    /**
     * Any exception, including one from null text or an unknown name, falls back to PORTRAIT;
     * "landscape" gives LANDSCAPE, while "square" gives PORTRAIT.
     */
    public static DisplayOrientation parse(String text) {
        try {
            return DisplayOrientation.valueOf(text.toUpperCase());
        } catch (Exception e) {
            return PORTRAIT;
        }
    }

    /**
     * This overloads rather than overrides Object.equals; it compares case-insensitively and
     * throws NullPointerException for null text.
     */
    public boolean equals(String text) {
        return this.toString().equals(text.toUpperCase());
    }
}
