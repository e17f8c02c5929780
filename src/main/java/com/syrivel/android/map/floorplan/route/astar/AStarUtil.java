package com.syrivel.android.map.floorplan.route.astar;

import android.graphics.PointF;

/**
 * Geometry helpers for node providers.
 */
public class AStarUtil {

    /**
     * @return the Euclidean distance between the two points
     */
    public static float resolveDistanceBetweenPoints(PointF from, PointF to) {
        // Example: (0,0) to (3,4) gives sqrt(9 + 16) = 5.
        float x = from.x - to.x;
        float y = from.y - to.y;
        return (float) Math.sqrt(x * x + y * y);
    }
}
