/*
 * Builds and draws the part of the current route that lies on this floor: a poly line, plus
 * clickable markers at its start and end when the route continues on other floors. updateGeometry
 * rebuilds everything from the route maker, and the replaced markers wait in retiredMarkers until
 * draw or destroy deletes their textures. draw renders the line, then each marker through the
 * floor mesh. getMarkerFromPoint hit-tests each marker through its model matrix, which the floor
 * mesh writes when it draws the marker. Every public method is synchronized, so a rebuild never
 * interleaves with a draw or a hit test.
 */
package com.syrivel.android.map.renderer.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.Matrix;

import com.syrivel.android.R;
import com.syrivel.android.map.FloorPlanSelector;
import com.syrivel.android.map.floorplan.route.wayfinder.FloorPath;
import com.syrivel.android.map.renderer.FloorMesh;
import com.syrivel.android.map.renderer.MapRenderer;
import com.syrivel.android.map.renderer.MapSurfaceView;
import com.syrivel.android.map.renderer.gl.GLClickableBitmapMarker;
import com.syrivel.android.map.renderer.gl.GLPolyLine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The part of the current route on this floor, as a poly line, with a marker where the route comes from another
 * floor and one where it goes on to another floor; tapping such a marker switches to that floor.
 */
public class RouteMesh {

    private static final float FLOOR_CHANGE_MARKER_SIZE = 0.05f;

    private final Context context;
    private final FloorMesh floorMesh;
    private final MapSurfaceView mapSurfaceView;
    private final FloorPlanSelector.OnFloorPlanSelectorListener floorPlanSelectorListener;
    private GLPolyLine routeLine;
    /**
     * Insertion order is kept, so the previous-floor marker is drawn and hit-tested before the
     * next-floor marker; each value is the marker's position on the floor.
     */
    private final Map<GLClickableBitmapMarker, PointF> floorChangeMarkers = new LinkedHashMap<GLClickableBitmapMarker, PointF>();
    // markers of a former route: their textures are deleted on the GL thread, at the next draw or destroy
    private final List<GLClickableBitmapMarker> retiredMarkers = new ArrayList<GLClickableBitmapMarker>();

    public RouteMesh(Context context, FloorMesh floorMesh, MapSurfaceView mapSurfaceView,
                     FloorPlanSelector.OnFloorPlanSelectorListener floorPlanSelectorListener) {
        this.context = context;
        this.floorMesh = floorMesh;
        this.mapSurfaceView = mapSurfaceView;
        this.floorPlanSelectorListener = floorPlanSelectorListener;
    }

    public synchronized void updateGeometry() {
        // Everything is cleared first, so a floor with no route keeps nothing from before.
        routeLine = null;
        retiredMarkers.addAll(floorChangeMarkers.keySet());
        floorChangeMarkers.clear();
        FloorPath path = mapSurfaceView.getRouteMaker().getRouteFor(floorMesh.getFloorPlan());
        // A line needs at least two points; a missing path or a single point leaves no line and no
        // markers.
        if (path == null || path.getPath().size() < 2) {
            return;
        }
        GLPolyLine line = new GLPolyLine();
        line.setColor(floorMesh.getFloorPlan().getFloorPlanProvider().getRouteColor());
        line.setPolyLine(path.getPath());
        routeLine = line;

        FloorPath previous = mapSurfaceView.getRouteMaker().getPreviousRoute(floorMesh.getFloorPlan());
        // A route on an earlier floor means the user arrives here, so its marker goes at this
        // segment's start; a following route gets a marker at the segment's end.
        if (previous != null) {
            addFloorChangeMarker(R.drawable.nav_steps_previous_hall, path.getStartPosition(), previous.getFloorId());
        }
        FloorPath next = mapSurfaceView.getRouteMaker().getNextRoute(floorMesh.getFloorPlan());
        if (next != null) {
            addFloorChangeMarker(R.drawable.nav_steps_next_hall, path.getEndPosition(), next.getFloorId());
        }
    }

    private void addFloorChangeMarker(int drawableId, PointF position, final String floorId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        // decodeResource returns null when the resource cannot be decoded; an arrow in the route
        // colour takes its place so the marker still appears.
        if (bitmap == null) {
            bitmap = MarkerBitmaps.arrow(floorMesh.getFloorPlan().getFloorPlanProvider().getRouteColor());
        }
        GLClickableBitmapMarker marker = new GLClickableBitmapMarker(bitmap, FLOOR_CHANGE_MARKER_SIZE,
                new GLClickableBitmapMarker.OnMarkerClickListener() {
                    @Override
                    public void onMarkerClicked(GLClickableBitmapMarker marker) {
                        // floorId is captured per marker, so each marker selects the floor it was
                        // made for.
                        floorPlanSelectorListener.onFloorPlanSelected(floorId);
                    }
                });
        // The position is copied, so later changes to the path's point object do not move the
        // marker.
        floorChangeMarkers.put(marker, new PointF(position.x, position.y));
    }

    public synchronized void draw(float[] mvpMatrix) {
        // Old textures are deleted here, inside draw, on the thread that draws.
        releaseRetiredMarkers();
        if (routeLine != null) {
            routeLine.draw(mvpMatrix);
        }
        for (Map.Entry<GLClickableBitmapMarker, PointF> entry : floorChangeMarkers.entrySet()) {
            floorMesh.drawMarker(entry.getKey(), entry.getValue(), FloorMesh.PIN_DISTANCE_TO_SURFACE);
        }
    }

    /**
     * @return the floor change marker under the screen point, or null. The markers are hit-tested where they were
     * last drawn: their model-view matrix projected to the screen.
     */
    public synchronized GLClickableBitmapMarker getMarkerFromPoint(MapRenderer mapRenderer, float x, float y) {
        for (GLClickableBitmapMarker marker : floorChangeMarkers.keySet()) {
            if (!marker.visible()) {
                continue;
            }
            // The projected marker origin and the projected model point (0.5, 0.5) give the
            // marker's centre and half-size on screen.
            float[] center = toScreen(mapRenderer, marker.getModelMatrix(), 0f, 0f);
            float[] corner = toScreen(mapRenderer, marker.getModelMatrix(), 0.5f, 0.5f);
            if (center == null || corner == null) {
                continue;
            }
            // abs allows for projections that flip an axis; the 1-pixel minimum keeps a tiny or
            // edge-on marker hittable.
            float halfWidth = Math.max(Math.abs(corner[0] - center[0]), 1f);
            float halfHeight = Math.max(Math.abs(corner[1] - center[1]), 1f);
            // This is a rectangle test in screen pixels. Example: centre (100, 200) and corner
            // (120, 180) give half-sizes of 20, so a tap at (115, 190) hits.
            if (Math.abs(x - center[0]) <= halfWidth && Math.abs(y - center[1]) <= halfHeight) {
                return marker;
            }
        }
        return null;
    }

    private static float[] toScreen(MapRenderer mapRenderer, float[] modelViewMatrix, float localX, float localY) {
        float[] eye = new float[4];
        float[] clip = new float[4];
        Matrix.multiplyMV(eye, 0, modelViewMatrix, 0, new float[] { localX, localY, 0f, 1f }, 0);
        Matrix.multiplyMV(clip, 0, mapRenderer.getProjectionMatrix(), 0, eye, 0);
        // A w of zero would make the perspective divide fail; the caller skips that marker.
        if (clip[3] == 0) {
            return null;
        }
        float ndcX = clip[0] / clip[3];
        float ndcY = clip[1] / clip[3];
        // NDC is mapped to pixels, with y flipped because screen y grows downward. Example: on a
        // 1080 by 1920 surface, NDC (0, 0) gives (540, 960) and NDC (1, 1) gives (1080, 0).
        return new float[] { (ndcX + 1f) / 2f * mapRenderer.getWidth(), (1f - ndcY) / 2f * mapRenderer.getHeight() };
    }

    private void releaseRetiredMarkers() {
        for (GLClickableBitmapMarker marker : retiredMarkers) {
            marker.destroy();
        }
        retiredMarkers.clear();
    }

    /**
     * Deletes the textures of both retired and current markers and drops the line, leaving the
     * mesh empty until the next updateGeometry.
     */
    public synchronized void destroy() {
        releaseRetiredMarkers();
        for (GLClickableBitmapMarker marker : floorChangeMarkers.keySet()) {
            marker.destroy();
        }
        floorChangeMarkers.clear();
        routeLine = null;
    }
}
