/*
 * Holds the shared parts of the way finders. The constructor resolves the start floor, that
 * floor's lattice provider and the lattice point closest to the start position. createWayPoints
 * runs AStarResolver between two lattice ids on a given provider and turns the resulting ids into
 * points. prepend and append attach the exact start or destination position unless it is already
 * at that end of the list.
 */
package com.syrivel.android.map.floorplan.route.wayfinder;

import android.graphics.PointF;

import com.syrivel.android.map.floorplan.FloorPlan;
import com.syrivel.android.map.floorplan.FloorPlanProvider;
import com.syrivel.android.map.floorplan.loader.LatticePointNodeProvider;
import com.syrivel.android.map.floorplan.route.RouteMakerPosition;
import com.syrivel.android.map.floorplan.route.astar.AStarNodeProvider;
import com.syrivel.android.map.floorplan.route.astar.AStarResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the way finders. It resolves way points between two lattice points.
 * <p/>
 * It is created with a start point and a destination given as
 * {@link com.syrivel.android.map.floorplan.route.RouteMakerPosition}.
 *
 * @see SingleFloorWayFinder
 * @see MultipleFloorsWayFinder
 */
public class FloorPathWayFinder {

    protected final RouteMakerPosition start;
    protected final RouteMakerPosition destination;
    protected final FloorPlan startFloor;
    protected final LatticePointNodeProvider startLatticePointProvider;
    protected final FloorPlanProvider floorPlanProvider;
    protected final short startLatticePointID;

    public FloorPathWayFinder(FloorPlanProvider floorPlanProvider, RouteMakerPosition start, RouteMakerPosition destination) {
        this.floorPlanProvider = floorPlanProvider;
        this.start = start;
        this.destination = destination;
        startFloor = floorPlanProvider.getFloor(start.getFloorId());
        startLatticePointProvider = startFloor.getLatticePointProvider();
        // Subclasses treat a negative result here as "no lattice point found" and return no paths.
        startLatticePointID = startLatticePointProvider.getClosestPointOID(start);
    }

    /**
     * Returns an empty list when the resolver finds no path, for instance when both ids are equal
     * or either is -1.
     */
    protected List<PointF> createWayPoints(
            short startLatticePointID,
            short endLatticePointID,
            AStarNodeProvider latticePointNodeProvider) {
        AStarResolver aStarResolver = new AStarResolver(latticePointNodeProvider, startLatticePointID, endLatticePointID);
        List<Short> path = aStarResolver.resolvePath();
        List<PointF> wayPoints = new ArrayList<>();
        if (path != null) {
            for (short i : path) {
                // Copies each node into a new PointF so callers can change way points without
                // altering the provider's nodes.
                wayPoints.add(new PointF(latticePointNodeProvider.getNode(i).x, latticePointNodeProvider.getNode(i).y));
            }
        }
        return wayPoints;
    }

    protected void prepend(List<PointF> wayPoints, PointF startPoint) {
        // Leaves the list unchanged when it already starts with startPoint. With [(1,1),(4,4)], a
        // startPoint of (1,1) adds nothing, while (0,0) gives [(0,0),(1,1),(4,4)]. An empty list
        // just gets the point.
        if (wayPoints.size() == 0 || !wayPoints.get(0).equals(startPoint)) {
            wayPoints.add(0, new PointF(startPoint.x, startPoint.y));
        }
    }

    protected void append(List<PointF> wayPoints, PointF endPoint) {
        // Mirrors prepend at the tail, so the destination is never doubled when the last lattice
        // point already matches it.
        if (wayPoints.size() == 0 || !wayPoints.get(wayPoints.size() - 1).equals(endPoint)) {
            wayPoints.add(new PointF(endPoint.x, endPoint.y));
        }
    }
}
