package com.syrivel.android.map.floorplan.route.wayfinder;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syrivel.android.map.floorplan.FloorPlan;
import com.syrivel.android.map.floorplan.FloorPlanProvider;
import com.syrivel.android.map.floorplan.loader.LatticePointNodeProvider;
import com.syrivel.android.map.floorplan.loader.LinksBetweenFloorsProvider;
import com.syrivel.android.map.floorplan.route.RouteMakerPosition;
import com.syrivel.android.map.floorplan.route.astar.AStarResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Way finder used when the start and the destination are on different floors.
 */
public final class MultipleFloorsWayFinder extends FloorPathWayFinder {

    private final FloorPlan endFloor;
    private final LatticePointNodeProvider endLatticePointProvider;
    private final LinksBetweenFloorsProvider floorLinksProvider;
    private final short endLatticePointID;

    public MultipleFloorsWayFinder(
            FloorPlanProvider floorPlanProvider,
            RouteMakerPosition start,
            RouteMakerPosition destination) {
        super(floorPlanProvider,start,destination);
        floorLinksProvider = floorPlanProvider.getLinker();
        endFloor = floorPlanProvider.getFloor(destination.getFloorId());
        endLatticePointProvider = endFloor.getLatticePointProvider();
        endLatticePointID = endLatticePointProvider.getClosestPointOID(destination);
    }

    /**
     * <p>
     * Execute the Algorithm in order to find the list of floors necessary to cross.
     * </p>
     * <p>
     * If it can not solve a path between two points, it will return an empty list
     * </p>
     * <p>
     * If the execution success, it will return a non-empty list containing all the {@link FloorPath} you need
     * </p>
     *
     * @return the List<FloorPath>
     * @see #createStartFloorPlanPath(short)
     * @see #createEndFloorPlanPath(short)
     * @see #findConnectionsBetweenFloors()
     * @see #mergeAllFirstWarpInSameFloorPlan(List)
     * @see #buildFloorPathsBetweenFirstAndLastFloors(List, List)
     */
    @NonNull
    public List<FloorPath> execute() {
        List<FloorPath> path = new ArrayList<>();
        if (startLatticePointID >= 0 && endLatticePointID >= 0) {
            List<Short> warpList = findConnectionsBetweenFloors();
            // At least two warps are needed: one to leave the start floor and one to arrive on the
            // end floor.
            if (warpList == null || warpList.size() < 2) {
                return path;
            }
            // Paths are added in travel order: start floor, intermediate floors, end floor.
            path.add(createStartFloorPlanPath(warpList.get(0)));
            buildFloorPathsBetweenFirstAndLastFloors(path, warpList);
            path.add(createEndFloorPlanPath(warpList.get(warpList.size() - 1)));
        }
        return path;
    }

    /**
     * <p>
     * Resolves the list of warps between the warp closest to the start and the warp closest to the destination.
     * </p>
     * <p>
     * Then drops the leading warps that stay on the same floor and returns the warp list.
     * </p>
     *
     * @return the warp list, or null if no path was found
     */
    @Nullable
    private List<Short> findConnectionsBetweenFloors() {
        // Each end of the warp search is the warp closest to that floor's snapped lattice point.
        // If both resolve to the same warp, A* rejects the problem and null is returned.
        short closestStart = floorLinksProvider.getClosestPointOID(start.getFloorId(), startLatticePointProvider.getNode(startLatticePointID));
        short closestEnd = floorLinksProvider.getClosestPointOID(destination.getFloorId(), endLatticePointProvider.getNode(endLatticePointID));
        AStarResolver aStarResolver = new AStarResolver(floorLinksProvider, closestStart, closestEnd);
        List<Short> warpList = aStarResolver.resolvePath();
        if (warpList != null) {
            mergeAllFirstWarpInSameFloorPlan(warpList);
        }
        return warpList;
    }

    /**
     * Removes the leading warps while the first two warps are on the same floor
     *
     * @param warpList List since it changes in the function
     */
    private void mergeAllFirstWarpInSameFloorPlan(List<Short> warpList) {
        // Example: warps [a1, a2, b1] with a1 and a2 on one floor become [a2, b1]. Only the
        // leading side is trimmed.
        while (warpList.size() >= 2 &&
                floorLinksProvider.getFloorNameByWarpID(warpList.get(0)).equals(floorLinksProvider.getFloorNameByWarpID(warpList.get(1)))) {
            warpList.remove(0);
        }
    }

    /**
     * Compute all the lattice points from the starting point to the warp position
     *
     * @return the {@link FloorPath}
     * @see #createWayPoints(short, short, com.syrivel.android.map.floorplan.route.astar.AStarNodeProvider)
     * @see #prepend(List, PointF)
     */
    private FloorPath createStartFloorPlanPath(short startWarpId) {
        // The start-floor path ends at the lattice point nearest the first warp.
        short finalPointID = startLatticePointProvider.getClosestPointOID(floorLinksProvider.getNode(startWarpId));
        List<PointF> wayPoints = createWayPoints(startLatticePointID, finalPointID, startLatticePointProvider);
        // Prepending the start means the list is never empty, even when A* fails, so FloorPath can
        // always be built.
        prepend(wayPoints, start);
        return new FloorPath(startFloor, FloorPath.StartPointType.START, FloorPath.EndPointType.NEXT_HALL, wayPoints);
    }

    /**
     * Compute all the lattice points from the lattice point of the warp's position to the destination
     *
     * @return the {@link FloorPath}
     * @see #createWayPoints(short, short, com.syrivel.android.map.floorplan.route.astar.AStarNodeProvider)
     * @see #append(List, PointF)
     */
    private FloorPath createEndFloorPlanPath(short startWarpId) {
        // The end-floor path begins at the lattice point nearest the last warp.
        short startPointID = endLatticePointProvider.getClosestPointOID(floorLinksProvider.getNode(startWarpId));
        List<PointF> wayPoints = createWayPoints(startPointID, endLatticePointID, endLatticePointProvider);
        append(wayPoints, destination);
        return new FloorPath(endFloor, FloorPath.StartPointType.PREVIOUS_HALL, FloorPath.EndPointType.END, wayPoints);
    }

    /**
     * Goes through the pairs of warps of the intermediate floors, creates the {@link FloorPath}
     * between each pair and adds it to the list of FloorPath
     */
    private void buildFloorPathsBetweenFirstAndLastFloors(List<FloorPath> path, List<Short> warpList) {
        // After the first warp, warps are read in pairs (arrival, departure) per floor. Example:
        // [a, b, c, d] gives one intermediate path on b's floor from b to c. With two warps the
        // loop does not run.
        for (int i = 1; i < warpList.size() - 2; i += 2) {
            String floorName = floorLinksProvider.getFloorNameByWarpID(warpList.get(i));
            FloorPlan floor = floorPlanProvider.getFloor(floorName);
            LatticePointNodeProvider latticePointProvider = floor.getLatticePointProvider();
            // Intermediate floors look up the exact lattice point of each warp, not the closest
            // one.
            List<PointF> wayPoints = createWayPoints(
                    latticePointProvider.getPointOID(floorLinksProvider.getNode(warpList.get(i))),
                    latticePointProvider.getPointOID(floorLinksProvider.getNode(warpList.get(i + 1))),
                    latticePointProvider);
            path.add(new FloorPath(floor, FloorPath.StartPointType.PREVIOUS_HALL, FloorPath.EndPointType.NEXT_HALL, wayPoints));
        }
    }

}
