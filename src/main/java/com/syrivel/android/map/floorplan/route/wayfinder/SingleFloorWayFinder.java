package com.syrivel.android.map.floorplan.route.wayfinder;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.syrivel.android.map.floorplan.FloorPlanProvider;
import com.syrivel.android.map.floorplan.route.RouteMakerPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Way finder used when the start and the destination are on the same floor.
 *
 * @see com.syrivel.android.map.floorplan.route.astar.AStarResolver
 */
public final class SingleFloorWayFinder extends FloorPathWayFinder {

    public SingleFloorWayFinder(FloorPlanProvider floorPlanProvider, RouteMakerPosition start, RouteMakerPosition destination) {
        super(floorPlanProvider,start,destination);
    }

    /**
     * <p>
     * Execute the Algorithm in order to find the way.
     * </p>
     * <p>
     * If it can not solve a path between two points, it will return an empty list
     * </p>
     * <p>
     * If the execution success, it will return a non-empty list containing only one FloorPath.
     * </p>
     *
     * @see com.syrivel.android.map.floorplan.route.astar.AStarResolver#resolvePath()
     */
    @NonNull
    public List<FloorPath> execute() {
        List<FloorPath> floorPaths = new ArrayList<>();
        // Same floor, so the destination is snapped on the start floor's lattice.
        short endLatticePointID = startLatticePointProvider.getClosestPointOID(destination);
        // Start and destination snapping to the same lattice point gives an empty result, not a
        // one-point path.
        if (startLatticePointID != endLatticePointID && startLatticePointID != -1 && endLatticePointID != -1) {
            List<PointF> wayPoints = createWayPoints(startLatticePointID, endLatticePointID, startLatticePointProvider);
            // Without this check, a failed search would still yield a start-to-destination path
            // from prepend and append.
            if (!wayPoints.isEmpty()) {
                prepend(wayPoints, start);
                append(wayPoints, destination);
                floorPaths.add(new FloorPath(startFloor, FloorPath.StartPointType.START, FloorPath.EndPointType.END, wayPoints));
            }
        }
        return floorPaths;
    }
}
