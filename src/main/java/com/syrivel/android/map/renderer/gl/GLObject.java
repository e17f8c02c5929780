package com.syrivel.android.map.renderer.gl;

import android.support.annotation.ColorInt;

/**
 * Base of the objects drawn with a model-view-projection matrix, in one colour.
 */
public class GLObject {

    /**
     * Opaque black until setColor.
     */
    private final float[] color = new float[] { 0f, 0f, 0f, 1f };

    /**
     * @return the colour as red, green, blue, alpha in [0, 1]
     */
    public float[] getColor() {
        // This is the internal array, so writing into it changes the colour.
        return color;
    }

    public void setColor(@ColorInt int color) {
        // Unpacks ARGB into RGBA order. For example, 0x80FF0000 gives {1, 0, 0, about 0.5}.
        this.color[0] = ((color >> 16) & 0xFF) / 255f;
        this.color[1] = ((color >> 8) & 0xFF) / 255f;
        this.color[2] = (color & 0xFF) / 255f;
        this.color[3] = ((color >> 24) & 0xFF) / 255f;
    }

    /**
     * Draws the object with the given model-view-projection matrix; nothing by default.
     */
    public void draw(float[] mvpMatrix) {
    }
}
