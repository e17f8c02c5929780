/*
 * Routes between two booths on the same floorplan. Each booth is located by its foreign ID as a
 * geozone point on the start booth's lattice, and A* joins the two points into one START-to-END
 * segment. Only the start booth's floorplan is read, so both booths must share it, which the
 * factory checks before creating this query.
 */
package com.syrivel.domain.map.route.query;

import com.syrivel.domain.entity.Booth;
import com.syrivel.domain.map.provider.FloorplanProvider;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.route.PathCollection;
import com.syrivel.domain.map.route.PathQueryResult;
import com.syrivel.domain.map.route.WayFindingFloorplanPathCreator;
import com.syrivel.domain.map.route.astar.LatticePointNodeProvider;
import com.syrivel.domain.map.utils.PointFCollection;

public class SingleFloorplanQuery implements PathQuery {
	private Booth startBooth;
	private Booth endBooth;
	
	private FloorplanProvider floorplanProvider;

	public SingleFloorplanQuery(Booth startBooth, Booth endBooth,
			FloorplanProvider floorplanProvider) {
		super();
		this.startBooth = startBooth;
		this.endBooth = endBooth;
		this.floorplanProvider = floorplanProvider;
	}


	@Override
	public PathQueryResult execute() {
		String floorplanName = startBooth.getFloorplanName();
		LatticePointNodeProvider provider = floorplanProvider.getLatticePointProvider(floorplanName);

		// Geozone points are already lattice nodes, so unlike the position queries no snapping or
		// end padding is needed.
		Short startPoint = provider.getGeozonePointOID(startBooth.getForeignID());
		Short destinationPoint = provider.getGeozonePointOID(endBooth.getForeignID());

	    PathCollection path = new PathCollection();
		PathQueryResult result = new PathQueryResult(path);

		// same or missing geozone points: return the empty path
		if (startPoint.equals(destinationPoint) || startPoint == -1 || destinationPoint == -1) {
			return result;
		}

		WayFindingFloorplanPathCreator floorplanPathCreator = new WayFindingFloorplanPathCreator();
		PointFCollection floorplanPath = floorplanPathCreator.createFromAStartAlgorithm(startPoint, destinationPoint, provider);

		// No segment is inserted when A* finds no path, which leaves the result empty.
		if (!(floorplanPath.isEmpty())) {
			path.insert(FloorplanPath.newPath(FloorplanPath.WayFindingPathPointType.START, FloorplanPath.WayFindingPathPointType.END, floorplanPath.toArray(), startBooth.getFloorplanName()));
		}
		
		return result;
	}
}
