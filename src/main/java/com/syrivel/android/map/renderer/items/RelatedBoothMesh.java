/*
 * Draws one shared pin marker over the centre of each related booth that exists on this floor plan
 * and is visible. The pin and its texture are created on the first draw that has related booths,
 * so they are made on the drawing thread. destroy releases the pin, and the next such draw builds
 * it again.
 */
package com.syrivel.android.map.renderer.items;

import android.support.v4.content.ContextCompat;

import com.syrivel.android.R;
import com.syrivel.android.map.floorplan.FloorElement;
import com.syrivel.android.map.renderer.FloorMesh;
import com.syrivel.android.map.renderer.MapSurfaceView;
import com.syrivel.android.map.renderer.gl.GLMarker;
import com.syrivel.android.map.renderer.gl.GLTexture;

/**
 * Pins standing over the booths related to the current selection (the map surface's related booths).
 */
public class RelatedBoothMesh {

    private static final float PIN_SIZE = 0.04f;

    private final MapSurfaceView mapSurfaceView;
    private final FloorMesh floorMesh;
    private GLMarker pin;

    public RelatedBoothMesh(MapSurfaceView mapSurfaceView, FloorMesh floorMesh) {
        this.mapSurfaceView = mapSurfaceView;
        this.floorMesh = floorMesh;
    }

    public void draw() {
        // With nothing related, no pin is created at all.
        if (mapSurfaceView.getRelatedBooths().isEmpty()) {
            return;
        }
        if (pin == null) {
            int color = ContextCompat.getColor(mapSurfaceView.getContext(), R.color.map_route_color);
            pin = new GLMarker();
            pin.setTexture(new GLTexture(MarkerBitmaps.dot(color, 0xFFFFFFFF)));
            pin.setObjectHeight(PIN_SIZE);
        }
        for (String boothId : mapSurfaceView.getRelatedBooths().keySet()) {
            FloorElement booth = floorMesh.getFloorPlan().getBoothById(boothId);
            if (booth != null && booth.visible()) {
                // The same pin is placed and drawn once per booth. Ids that this floor plan does
                // not know give null and are skipped.
                floorMesh.drawMarker(pin, booth.getCenter(), FloorMesh.PIN_DISTANCE_TO_SURFACE);
            }
        }
    }

    public void destroy() {
        if (pin != null) {
            pin.destroy();
            pin = null;
        }
    }
}
