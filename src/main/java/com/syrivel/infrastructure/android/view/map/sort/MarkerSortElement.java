/*
 * Pairs a marker shape with a flag that chooses which horizontal edge of it the comparator sorts
 * on.
 */
package com.syrivel.infrastructure.android.view.map.sort;

import com.syrivel.infrastructure.android.view.map.shape.MarkerShape;

public class MarkerSortElement {

    private MarkerShape markerShape;
    /**
     * True selects the left edge of the scaled bounds, false the right edge.
     */
    private boolean startCoord;

    public MarkerSortElement(MarkerShape markerShape, boolean startCoord) {
        this.markerShape = markerShape;
        this.startCoord = startCoord;
    }

    public MarkerShape getMarkerShape() {
        return markerShape;
    }

    public boolean isStartCoord() {
        return startCoord;
    }
}
