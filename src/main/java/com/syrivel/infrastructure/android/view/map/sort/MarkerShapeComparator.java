/*
 * Orders marker sort elements by the x of the edge each one stands for: the left edge for a start
 * element, the right edge otherwise. The shape's width is first divided by the scale and kept
 * centred on its bounds.
 */
package com.syrivel.infrastructure.android.view.map.sort;

import java.util.Comparator;

public class MarkerShapeComparator implements Comparator<MarkerSortElement> {

    private float scale;

    public MarkerShapeComparator(float scale) {
        this.scale = scale;
    }

    @Override
    public int compare(MarkerSortElement o1, MarkerSortElement o2) {
        // Example: bounds left 10 and right 30 with scale 2 give width 10 and left 15, so a start
        // element sorts at 15 and an end element at 25.
        float scaledWidth = (o1.getMarkerShape().getBounds().right - o1.getMarkerShape().getBounds().left) / scale;
        float left = o1.getMarkerShape().getBounds().centerX() - scaledWidth / 2;

        float x1 = o1.isStartCoord() ? left : left + scaledWidth;


        scaledWidth = (o2.getMarkerShape().getBounds().right - o2.getMarkerShape().getBounds().left) / scale;
        left = o2.getMarkerShape().getBounds().centerX() - scaledWidth / 2;

        float x2 = o2.isStartCoord() ? left : left + scaledWidth;

        // Comparing has a side effect: both compared shapes are made visible.
        o1.getMarkerShape().setVisible(true);
        o2.getMarkerShape().setVisible(true);

        return Float.compare(x1, x2);
    }
}
