/*
 * Holds separate X and Y scale factors and converts a coordinate by multiplication. For example, a
 * widthRatio of 0.5 turns x 300 into 150.
 */
package com.syrivel.suggestion.map;

/**
 * It is a two directions coordinate conversion rate.
 */
public class MapConvertionRatio {
    private final float widthRatio;
    private final float heightRatio;

    public MapConvertionRatio(float widthRatio, float heightRatio) {
        super();
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    public float convertX(float pointPositionX) {
        return widthRatio * pointPositionX;
    }

    public float convertY(float pointPositionY) {
        return heightRatio * pointPositionY;
    }
}
