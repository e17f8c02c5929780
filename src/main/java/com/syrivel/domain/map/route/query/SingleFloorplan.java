/*
 * Routes between two arbitrary map positions on one floorplan. Both positions are snapped to their
 * closest lattice points on the start's floorplan, A* joins those points, and the exact positions
 * are added at both ends. The destination's coordinates are read in the start floorplan's lattice,
 * so this fits only when both positions share a floorplan.
 */
package com.syrivel.domain.map.route.query;

import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.provider.FloorplanProvider;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.route.PathCollection;
import com.syrivel.domain.map.route.PathQueryResult;
import com.syrivel.domain.map.route.WayFindingFloorplanPathCreator;
import com.syrivel.domain.map.route.astar.LatticePointNodeProvider;
import com.syrivel.domain.map.utils.PointFCollection;

public class SingleFloorplan implements PathQuery {

    private final MapPosition start;
    private final MapPosition destination;
    private FloorplanProvider floorplanProvider;

    SingleFloorplan(MapPosition start, MapPosition destination, FloorplanProvider floorplanProvider) {
        this.start = start;
        this.destination = destination;
        this.floorplanProvider = floorplanProvider;
    }

    @Override
    public PathQueryResult execute() {
        String floorplanName = start.getFloorplanName();
		LatticePointNodeProvider provider = floorplanProvider.getLatticePointProvider(floorplanName);
        // Free coordinates rarely sit on a lattice node, so each end is snapped to the nearest
        // one.
        Short startPoint = provider.getClosestPointOID(start.getX(), start.getY());
        Short destinationPoint = provider.getClosestPointOID(destination.getX(), destination.getY());

        PathCollection path = new PathCollection();
        PathQueryResult result = new PathQueryResult(path);

        // same or missing lattice points: return the empty path
        if (startPoint.equals(destinationPoint) || startPoint == -1 || destinationPoint == -1) {
            return result;
        }

        WayFindingFloorplanPathCreator floorplanPathCreator = new WayFindingFloorplanPathCreator();
        PointFCollection floorplanPath = floorplanPathCreator.createFromAStartAlgorithm(startPoint, destinationPoint, provider);

        // An empty A* result leaves the collection with no segment, the same outcome as the early
        // return.
        if (!(floorplanPath.isEmpty())) {
            // Adding the real coordinates lets the route start and end at the positions themselves
            // instead of at the snapped nodes.
            floorplanPath.prepend(start.getX(), start.getY());
            floorplanPath.append(destination.getX(), destination.getY());
            path.insert(FloorplanPath.newPath(FloorplanPath.WayFindingPathPointType.START, FloorplanPath.WayFindingPathPointType.END, floorplanPath.toArray(), start.getFloorplanName()));
        }
        return result;
    }
}
