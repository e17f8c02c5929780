/*
 * Grows a rectangle so it encloses every point passed to include.
 */
package com.syrivel.android.map.floorplan.loader;

import android.graphics.RectF;

public class CompiledShapeBounds extends RectF {

    public CompiledShapeBounds() {
        super();
        clear();
    }

    public void include(final float x, final float y) {
        left = Math.min(x, left);
        top = Math.min(y, top);
        right = Math.max(x, right);
        bottom = Math.max(y, bottom);
    }

    /**
     * Inverted infinite edges make the first include set all four edges to that point.
     */
    public void clear() {
        left = Float.POSITIVE_INFINITY;
        top = Float.POSITIVE_INFINITY;
        right = Float.NEGATIVE_INFINITY;
        bottom = Float.NEGATIVE_INFINITY;
    }

    @Override
    public String toString() {
        final float width = right - left;
        final float height = bottom - top;
        // Dividing by the shorter side gives the aspect with that side as 1; e.g. 200 by 100
        // prints (2.0, 1.0).
        final float ratio = Math.min(width, height);

        return "" + left + ", " + top + " -- " + right + ", " + bottom + " (" + width + ", " + height + ") -- (" + (width / ratio) + ", " + (height / ratio) + ")";
    }
}
