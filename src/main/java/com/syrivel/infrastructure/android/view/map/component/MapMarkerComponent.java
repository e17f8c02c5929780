/*
 * Decides which map markers stay visible when they overlap, keeping the higher-priority ones.
 * Markers for a named group are loaded into dynamic shapes and drawn once; drawing also creates a
 * start and an end sort element per marker and runs a first visibility pass at scale 1. On each
 * view-scale change, the sort elements are re-sorted for that scale and swept: between a marker's
 * start and end, every other marker met is tested for vertical overlap, and the lower-priority one
 * is hidden. Loading a new group resets this state, so drawing must follow loading.
 */
package com.syrivel.infrastructure.android.view.map.component;

import com.syrivel.common.event.EventBus;
import com.syrivel.domain.entity.Marker;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.factory.MarkerShapeFactory;
import com.syrivel.domain.map.listener.ViewScaleChangedListener;
import com.syrivel.domain.map.shape.DynamicShape;
import com.syrivel.infrastructure.android.view.map.event.OnViewScaleChangedEvent;
import com.syrivel.infrastructure.android.view.map.shape.MarkerShape;
import com.syrivel.infrastructure.android.view.map.sort.MarkerShapeComparator;
import com.syrivel.infrastructure.android.view.map.sort.MarkerSortElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapMarkerComponent implements ViewScaleChangedListener {

    private MarkerShapeFactory markerShapeFactory;
    /**
     * Holds two entries per drawn marker, a start and an end. It is filled only by
     * drawMarkersShapes and emptied by cleanShapes.
     */
    private List<MarkerSortElement> markerSortElements;
    private List<DynamicShape> markersShapes;
    /**
     * Guards drawMarkersShapes so shapes are drawn and sort elements are built once per load.
     */
    private boolean markersShapesAreInitialized = false;

    public MapMarkerComponent(MarkerShapeFactory markerShapeFactory) {
        this.markerShapeFactory = markerShapeFactory;
        markerSortElements = new ArrayList<>();
        markersShapes = new ArrayList<>();
    }

    @Override
    public void listenTo(EventBus eventBus) {
        eventBus.register(OnViewScaleChangedEvent.class, this);
    }

    @Override
    public void onScaleChanged(float currentScale) {
        updateMarkersVisibilityPerPriority(currentScale);
    }

    private void updateMarkersVisibilityPerPriority(float currentScale) {
        // Sort order depends on the current scale through the comparator, so the sweep order is
        // rebuilt for every scale.
        Collections.sort(markerSortElements, new MarkerShapeComparator(currentScale));
        // The same iterator is passed into checkForOverlaps, which advances it. Elements consumed
        // there are skipped by this loop.
        for (Iterator<MarkerSortElement> iterator = markerSortElements.iterator(); iterator.hasNext(); ) {
            MarkerSortElement markerSortElement = iterator.next();
            checkForOverlaps(markerSortElement, iterator, currentScale);
        }
    }

    /**
     * Scans forward to markerSortElement's own end element and returns it, or null if the list
     * runs out first. Each element passed is tested for conflict. A nested start recurses to find
     * its own end; the outer marker is then tested against that end, and the scan returns it,
     * ending the outer scan there.
     */
    private MarkerSortElement checkForOverlaps(MarkerSortElement markerSortElement, Iterator<MarkerSortElement> iterator, float currentScale) {
        boolean reached = false;
        if (iterator.hasNext()) {
            MarkerSortElement nextMarkerSortElement;

            do {
                nextMarkerSortElement = iterator.next();
                // Shapes are matched by reference, because each start/end pair is built from the
                // same shape instance.
                reached = !nextMarkerSortElement.isStartCoord() && markerSortElement.getMarkerShape() == nextMarkerSortElement.getMarkerShape();
                if (reached) {
                    return nextMarkerSortElement;
                } else {
                    //check si ces deux marqueur sont en conflit
                    detectConflict(markerSortElement, nextMarkerSortElement, currentScale);

                    if (nextMarkerSortElement.isStartCoord()) {
                        //chercher s'il y a le end correspondant.
                        MarkerSortElement markerSortElement1 = checkForOverlaps(nextMarkerSortElement, iterator, currentScale);
                        if (markerSortElement1 != null) {
                            detectConflict(markerSortElement, markerSortElement1, currentScale);
                            return markerSortElement1;
                        }
                    }
                }
            } while (!reached && iterator.hasNext());
        }
        return null;
    }

    private void detectConflict(MarkerSortElement markerSortElement1, MarkerSortElement markerSortElement2, float currentScale) {
        MarkerShape markShape1 = markerSortElement1.getMarkerShape();
        MarkerShape markShape2 = markerSortElement2.getMarkerShape();
        // Same-shape pairs, such as a start meeting its own end, are never compared.
        if (markShape1 == markShape2)
            return;

        // Each height is divided by the scale and recentered on the bounds' center Y. Example:
        // center 100, bound height 40, scale 2 gives height 20, top 90, floor 110. A second marker
        // centered at 105 with the same height has top 95, inside (90, 110), so the two conflict.
        float gameCoordinateHeight1 = markShape1.getBounds().bottom - markShape1.getBounds().top;
        float scaledHeight1 = gameCoordinateHeight1 / currentScale;
        float scaledYPos1 = markShape1.getBounds().centerY() - scaledHeight1 / 2;
        float gameCoordinateHeight2 = markShape2.getBounds().bottom - markShape2.getBounds().top;
        float scaledHeight2 = gameCoordinateHeight2 / currentScale;
        float scaledYPos2 = markShape2.getBounds().centerY() - scaledHeight2 / 2;
        float floorShape1 = scaledYPos1 + scaledHeight1;
        float floorShape2 = scaledYPos2 + scaledHeight2;
        // Only vertical extents are compared, and the bounds are strict. A second marker whose top
        // and floor both equal the first's matches neither test, and neither does one that fully
        // encloses the first.
        if (scaledYPos2 > scaledYPos1 && scaledYPos2 < floorShape1 || floorShape2 > scaledYPos1 && floorShape2 < floorShape1) {
            definePriorityVisibility(markShape1, markShape2);
        }
    }

    private void definePriorityVisibility(MarkerShape markShape1, MarkerShape markShape2) {
        // The higher priority value wins. On a tie, the first shape of the pair is hidden.
        if (markShape1.getMarker().getPriority() > markShape2.getMarker().getPriority()) {
            markShape2.setVisible(false);
        } else {
            markShape1.setVisible(false);
        }
    }

    public void drawMarkersShapes() {
        if (!markersShapesAreInitialized) {
            markersShapesAreInitialized = true;
            for (DynamicShape shape : markersShapes) {
                // Each shape is cleared before it is drawn. The cast requires the factory to
                // return MarkerShape instances, otherwise a ClassCastException is thrown.
                shape.clear();
                shape.draw();
                addMarkSortElements((MarkerShape) shape);
            }
            // The initial visibility pass uses scale 1, before any scale-change event has arrived.
            updateMarkersVisibilityPerPriority(1.0f);
        }
    }


    public void loadMarkersShapes(String markerGroupName) {
        // Clearing first resets the draw guard, so the next drawMarkersShapes builds from the new
        // group.
        cleanShapes();
        Map<MapPosition, Marker> markers = markerShapeFactory.newMarkerProvider().getMarkers(markerGroupName);

        for (Map.Entry<MapPosition, Marker> entry : markers.entrySet()) {
            // Creates one shape per position/marker entry, in the map's iteration order.
            DynamicShape shape = markerShapeFactory.newMarker(entry.getKey(), entry.getValue());
            markersShapes.add(shape);
        }
    }

    private void cleanShapes() {
        markersShapesAreInitialized = false;
        for (DynamicShape shape : markersShapes) {
            shape.clear();
        }
        markersShapes.clear();
        // Sort elements are dropped as well, so a scale change before the next draw has nothing to
        // sort.
        markerSortElements.clear();
    }

    private void addMarkSortElements(MarkerShape markShape) {
        // Each marker contributes a pair sharing the same shape instance, which is how the sweep
        // recognizes a marker's matching end element.
        MarkerSortElement mse1 = new MarkerSortElement(markShape, true);
        MarkerSortElement mse2 = new MarkerSortElement(markShape, false);
        markerSortElements.add(mse1);
        markerSortElements.add(mse2);
    }
}
