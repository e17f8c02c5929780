/*
 * Splits a packed 32-bit colour into channels: red is the lowest byte, green and blue the next
 * two, and alpha the top byte. The float variants scale a channel to 0..1.
 */
package com.syrivel.infrastructure.android.view.map.utils;

public class ColorUtils {

    public static float getBlueFloat(int colorValue) {
        return (getBlue(colorValue) / 255.0f);
    }

    public static float getGreenFloat(int colorValue) {
        return (getGreen(colorValue) / 255.0f);
    }

    public static float getRedFloat(int colorValue) {
        return (getRed(colorValue) / 255.0f);
    }

    public static int getAlpha(int colorValue) {
        // The mask removes sign extension from the arithmetic shift, so 0x80FF0000 gives alpha 128
        // and blue 255.
        return (colorValue >> 24) & 0xff;
    }

    public static int getBlue(int colorValue) {
        return (colorValue >> 16) & 0xff;
    }

    public static int getGreen(int colorValue) {
        return (colorValue >> 8) & 0xff;
    }

    public static int getRed(int colorValue) {
        return colorValue & 0xff;
    }
}
