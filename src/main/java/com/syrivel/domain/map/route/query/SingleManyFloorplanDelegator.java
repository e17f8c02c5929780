/*
 * Defers the single- or many-floorplan choice until execute, then builds the matching query
 * through the factory and runs it at once, returning its result.
 */
package com.syrivel.domain.map.route.query;

import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.route.PathQueryResult;

public class SingleManyFloorplanDelegator implements PathQuery {
    private PathQueryFactory factory;
    private final MapPosition start;
    private final MapPosition destination;

    SingleManyFloorplanDelegator(PathQueryFactory factory, MapPosition start, MapPosition destination) {
        this.factory = factory;
        this.start = start;
        this.destination = destination;
    }

    @Override
    public PathQueryResult execute() {
        // The single-floorplan search applies only when the start lies in the destination's
        // floorplan.
        boolean singleFloorplanWayFinding = start.isInFloorplan(destination.getFloorplanName());
        PathQuery detailedQuery = singleFloorplanWayFinding ? factory.createSingleFloorplanQuery(start, destination) :
                factory.createManyFloorplanQuery(start, destination);
        return detailedQuery.execute();
    }
}
