/*
 * Keeps one flat text label per booth that has text, keyed by the booth in insertion order, and
 * draws each visible booth's label at its centre through the floor mesh. update first destroys the
 * previous labels, then builds new ones with the floor plan's booth text colour. Each label's
 * texture is set up in draw through initTexture, before the label is placed.
 */
package com.syrivel.android.map.renderer.items;

import android.content.Context;
import android.graphics.Color;

import com.syrivel.android.map.floorplan.FloorElement;
import com.syrivel.android.map.floorplan.FloorPlan;
import com.syrivel.android.map.renderer.FloorMesh;
import com.syrivel.android.map.renderer.gl.GLTextMarker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The booth labels: one text marker per booth with text, lying on the booth, drawn while the booth is visible.
 * Their textures are made on the GL thread at first draw.
 */
public class TextMarkerMesh {

    private static final int FONT_SIZE = 32;

    private final Context context;
    private final FloorMesh floorMesh;
    private final Map<FloorElement, GLTextMarker> labels = new LinkedHashMap<FloorElement, GLTextMarker>();

    public TextMarkerMesh(Context context, FloorMesh floorMesh) {
        this.context = context;
        this.floorMesh = floorMesh;
    }

    public synchronized void update(FloorPlan floorPlan) {
        // The previous labels are released first, so switching floors leaves none of their
        // textures behind.
        destroy();
        int textColor = floorPlan.getFloorPlanProvider().getBoothTextColor();
        for (FloorElement booth : floorPlan.getBooths()) {
            if (booth.hasText()) {
                GLTextMarker label = new GLTextMarker(booth.getTexts(), FONT_SIZE, textColor, Color.TRANSPARENT);
                label.setStanding(false);
                // Each label lies flat on the floor, turned to its booth's angle.
                label.setAngle(booth.getAngle());
                labels.put(booth, label);
            }
        }
    }

    public synchronized void draw(float scale) {
        for (Map.Entry<FloorElement, GLTextMarker> entry : labels.entrySet()) {
            FloorElement booth = entry.getKey();
            if (!booth.visible()) {
                continue;
            }
            GLTextMarker label = entry.getValue();
            // This is called on every frame, on the drawing thread, before the label is placed.
            label.initTexture();
            floorMesh.drawMarker(label, booth.getCenter(), FloorMesh.OVERLAY_LABEL_DISTANCE_TO_SURFACE);
        }
    }

    public synchronized void destroy() {
        for (GLTextMarker label : labels.values()) {
            label.destroy();
        }
        labels.clear();
    }
}
