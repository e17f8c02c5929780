/*
 * Creates route queries. Position requests get a SingleManyFloorplanDelegator, which calls back
 * into the package-private methods to pick a one- or many-floorplan search when it is executed.
 * Booth pairs are split at once by comparing floorplan names. A cached query wraps an existing
 * PathCollection.
 */
package com.syrivel.domain.map.route.query;

import com.syrivel.domain.entity.Booth;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.provider.FloorplanProvider;
import com.syrivel.domain.map.route.PathCollection;
import com.syrivel.domain.map.utils.PositionResolver;

public class PathQueryFactory {
    private final FloorplanProvider floorplanProvider;
    private PositionResolver resolver;

    public PathQueryFactory(FloorplanProvider floorplanProvider, PositionResolver resolver) {
        this.floorplanProvider = floorplanProvider;
        this.resolver = resolver;
    }

    public PathQuery createCachedQuery(PathCollection pathCollection) {
        return new CachedQuery(pathCollection);
    }

    public PathQuery createWayFindingQuery(MapPosition start, MapPosition destination) {
        return new SingleManyFloorplanDelegator(this, start, destination);
    }

    public PathQuery createWayFindingQuery(MapPosition start, Booth destBooth) {
        // The destination booth is turned into a map position through the resolver by its foreign
        // ID, then handled like any position request.
        MapPosition destPos = resolver.newPositionFromBooth(destBooth.getForeignID());
        return new SingleManyFloorplanDelegator(this, start, destPos);
    }

    public PathQuery createWayFindingQuery(Booth startBooth, Booth endBooth) {
    	String startFloorplanName = startBooth.getFloorplanName();
    	String endFloorplanName = endBooth.getFloorplanName();
    	
    	// equals is called on the start booth's floorplan name, so that name must not be null.
    	if(startFloorplanName.equals(endFloorplanName))
    		return new SingleFloorplanQuery(startBooth, endBooth, floorplanProvider);
    	   
    	return new ManyFloorplansQuery(startBooth, endBooth, floorplanProvider);
    }
    
    /**
     * Package-private: reached through the delegator after it compares floorplans.
     */
    PathQuery createSingleFloorplanQuery(MapPosition start, MapPosition destination) {
        return new SingleFloorplan(start, destination, floorplanProvider);
    }

    PathQuery createManyFloorplanQuery(MapPosition start, MapPosition destination) {
        return new ManyFloorplan(start, destination, floorplanProvider);
    }
}
