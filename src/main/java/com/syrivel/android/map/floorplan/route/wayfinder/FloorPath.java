/*
 * Holds one floor's leg of a route. It keeps its own list of way points, the first and last point,
 * and a bounding box grown over every point. It also records whether the leg starts at the route
 * start or at a hall from the previous floor, and whether it ends at the route end or at a hall to
 * the next floor. The list is copied, but the PointF objects in it are shared with the caller.
 */
package com.syrivel.android.map.floorplan.route.wayfinder;

import android.graphics.PointF;

import com.syrivel.android.map.floorplan.FloorPlan;
import com.syrivel.android.map.floorplan.loader.CompiledShapeBounds;

import java.util.ArrayList;
import java.util.List;

public class FloorPath {

    private final FloorPlan floorPlan;
    private final StartPointType startPointType;

    private final EndPointType endPointType;
    private final List<PointF> path = new ArrayList<>();
    private final PointF startPosition;
    private final PointF endPosition;
    private final CompiledShapeBounds bounds;

    /**
     * path must be non-empty, because get(0) on an empty list throws IndexOutOfBoundsException.
     * startPosition and endPosition are the same PointF objects as the first and last list
     * entries.
     */
    public FloorPath(FloorPlan floorPlan, StartPointType startPointType, EndPointType endPointType, List<PointF> path) {
        this.floorPlan = floorPlan;
        this.startPointType = startPointType;
        this.endPointType = endPointType;
        this.path.addAll(path);
        this.startPosition = this.path.get(0);
        this.endPosition = this.path.get(this.path.size() - 1);
        bounds = new CompiledShapeBounds();
        for (PointF p : path)
            bounds.include(p.x, p.y);
    }

    public String getFloorId() {
        return floorPlan.getFloorId();
    }

    /**
     * Returns the internal list, so edits to it change the path but not the cached start, end or
     * bounds.
     */
    public List<PointF> getPath() {
        return path;
    }

    public StartPointType getStartPointType() {
        return startPointType;
    }

    public EndPointType getEndPointType() {
        return endPointType;
    }

    /**
     * @return Where the FloorPath starts in {@link com.syrivel.android.map.floorplan.loader.CompiledFloor}'s coordinates, end of hall if necessary.
     */
    public PointF getStartPosition() {
        return startPosition;
    }

    public PointF getEndPosition() {
        return endPosition;
    }

    /**
     * Builds a new list over the same PointF objects and recomputes the bounds.
     */
    public FloorPath copy() {
        return new FloorPath(floorPlan, this.startPointType, this.endPointType, path);
    }

    public CompiledShapeBounds getBounds() {
        return bounds;
    }

    public enum StartPointType {START, PREVIOUS_HALL}

    public enum EndPointType {END, NEXT_HALL}
}
