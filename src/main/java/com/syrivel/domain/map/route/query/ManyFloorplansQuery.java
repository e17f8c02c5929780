/*
 * Finds a route between two booths on different floorplans. execute loads both booths' lattice
 * providers and the linker provider, and locates each booth's geozone point. It snaps those points
 * to the nearest linker (warp) nodes and runs A* across the linker graph. The warp chain is then
 * cut into legs, each solved by A* on one floorplan's lattice: start point to first warp, each
 * warp pair on an intermediate floorplan, and last warp to end point. The legs are inserted in
 * travel order. The provider fields are set only by buildProviders inside execute, so the helpers
 * depend on that order.
 */
package com.syrivel.domain.map.route.query;

import com.syrivel.domain.entity.Booth;
import com.syrivel.domain.map.provider.FloorplanProvider;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.route.PathCollection;
import com.syrivel.domain.map.route.PathQueryResult;
import com.syrivel.domain.map.route.WayFindingFloorplanPathCreator;
import com.syrivel.domain.map.route.astar.AStarResolver;
import com.syrivel.domain.map.route.astar.FloorplanLinkerNodeProvider;
import com.syrivel.domain.map.route.astar.LatticePointNodeProvider;
import com.syrivel.domain.map.utils.PointFCollection;

import java.util.Collections;
import java.util.List;

public class ManyFloorplansQuery implements PathQuery {
	private WayFindingFloorplanPathCreator floorplanPathCreator = new WayFindingFloorplanPathCreator();
	
	private Booth startBooth;
	private Booth endBooth;
	
	private FloorplanProvider floorplanProvider;

	/* ------------------------------------------------------------------------------------
	 * Fields below are filled while the query executes
	 * -----------------------------------------------------------------------------------*/
	private String currentFloorplan;
	LatticePointNodeProvider startLatticePointsprovider;
	LatticePointNodeProvider endLatticePointsprovider;
	
	FloorplanLinkerNodeProvider floorplanLinkerProvider;

	
	
	private PathCollection path;
	
	public ManyFloorplansQuery(Booth startBooth, Booth endBooth,
			FloorplanProvider floorplanProvider) {
		super();
		this.startBooth = startBooth;
		this.endBooth = endBooth;
		this.floorplanProvider = floorplanProvider;
		
	}
	
	private void buildProviders(){
		startLatticePointsprovider = floorplanProvider.getLatticePointProvider(startBooth.getFloorplanName());
		endLatticePointsprovider = floorplanProvider.getLatticePointProvider(endBooth.getFloorplanName());
		floorplanLinkerProvider = floorplanProvider.getFloorplanLinker();		
	}
	
	/**
	 * Snaps each booth's geozone point to the closest linker node on its own floorplan, then
	 * solves A* between the two nodes. A null result becomes the immutable empty list, which is
	 * never modified because the merge returns early for fewer than two nodes.
	 */
	private List<Short> resolveWarpPath(Short startOID, Short endOID){
		Short elevatorStart = floorplanLinkerProvider.getClosestPointOID(startBooth.getFloorplanName(), 
				startLatticePointsprovider.getNodeX(startOID), startLatticePointsprovider.getNodeY(startOID));
		
		Short elevatorEnd = floorplanLinkerProvider.getClosestPointOID(endBooth.getFloorplanName(), 
				endLatticePointsprovider.getNodeX(endOID), endLatticePointsprovider.getNodeY(endOID));
		
		AStarResolver resolver = new AStarResolver(floorplanLinkerProvider, elevatorStart, elevatorEnd);
		
		List<Short> warpPath = resolver.resolvePath();
		warpPath = ((warpPath != null) ? warpPath : Collections.EMPTY_LIST);
		
		mergeAllFirstWarpInSameFloorplan(warpPath, floorplanLinkerProvider);
		return warpPath;
	}
	
	@Override
	public PathQueryResult execute() {
		path = new PathCollection();
		buildProviders();
		Short startPointOID = startLatticePointsprovider.getGeozonePointOID(startBooth.getForeignID());
		Short endPointOID = endLatticePointsprovider.getGeozonePointOID(endBooth.getForeignID());
		
		// A negative OID means the booth has no geozone point on its lattice, so no route can
		// start or end there.
		if(startPointOID < 0 || endPointOID < 0)
			return PathQueryResult.NO_RESULT_QUERY;
		
		List<Short> warpPath = resolveWarpPath(startPointOID, endPointOID);
		
		// No chain of warps joins the two floorplans.
		if(warpPath.isEmpty())
			return PathQueryResult.NO_RESULT_QUERY;
		
		// After the merge, the first warp is the last one still on the start floorplan, so the
		// first leg ends where that floorplan is left.
		FloorplanPath startPath = createStartFloorplanPath(startPointOID, warpPath.get(0), startBooth.getFloorplanName());
		path.insert(startPath);
		
		buildAllFloorplanPathBetweenTwoWarp(warpPath);
		
		FloorplanPath endPath = createLastFloorplanPath(endPointOID, warpPath.get(warpPath.size() - 1), endBooth.getFloorplanName());
		
		path.insert(endPath);
		
		return new PathQueryResult(path);
	}

	private FloorplanPath createStartFloorplanPath(Short startPointOID, Short endPathOID, String floorplanName){
		// Linker and lattice OIDs differ, so the warp is matched to a lattice point by its x and
		// y.
		Short pointEndPathOID = startLatticePointsprovider.getPointOID(floorplanLinkerProvider.getNodeX(endPathOID), 
				floorplanLinkerProvider.getNodeY(endPathOID));
		
		
		PointFCollection floorplanPath = floorplanPathCreator.createFromAStartAlgorithm(startPointOID, pointEndPathOID, startLatticePointsprovider);
		
		return FloorplanPath.newPath(FloorplanPath.WayFindingPathPointType.START, FloorplanPath.WayFindingPathPointType.WARP_NEXT, 
				floorplanPath.toArray(), floorplanName);
	}
	
	public FloorplanPath createLastFloorplanPath(Short endPointOID, Short beginPathOID, String floorplanName){
		Short pointBeginPathOID = endLatticePointsprovider.getPointOID(floorplanLinkerProvider.getNodeX(beginPathOID), 
				floorplanLinkerProvider.getNodeY(beginPathOID));
		
		PointFCollection floorplanPath = floorplanPathCreator.createFromAStartAlgorithm(pointBeginPathOID, endPointOID, 
				endLatticePointsprovider);
		
		return FloorplanPath.newPath(FloorplanPath.WayFindingPathPointType.WARP_PREVIEW, FloorplanPath.WayFindingPathPointType.END, 
				floorplanPath.toArray(), floorplanName);
	}
	
	/**
	 * Drops leading warps while the first two share a floorplan, recursing until they differ.
	 * Example: [A1, A2, B1, B2], with A1 and A2 on one floorplan, becomes [A2, B1, B2], so the
	 * start leg goes straight to the warp that leaves that floorplan.
	 */
	private void mergeAllFirstWarpInSameFloorplan(List<Short> warpPath, FloorplanLinkerNodeProvider warpProvider){
		if(warpPath.size() < 2)
			return;
		
		String startWarpFloorplan = warpProvider.getWarpFloorPlan(warpPath.get(0));
		String nextWarpFloorplan = warpProvider.getWarpFloorPlan(warpPath.get(1));
		
		if(startWarpFloorplan.equals(nextWarpFloorplan)){
			warpPath.remove(0);
			mergeAllFirstWarpInSameFloorplan(warpPath, warpProvider);
		}
	}
	
	private void buildAllFloorplanPathBetweenTwoWarp(List<Short> warpPath){
		// Index 0 and the last index belong to the start and end legs, and the warps between them
		// are taken in pairs (i, i+1) for odd i. Example: size 6 gives i = 1 and 3, so pairs (1,2)
		// and (3,4); size 4 gives only (1,2); size 2 gives no middle leg.
		for(int i = 1; i < warpPath.size() - 2; i += 2){
			String currentFloorplan = floorplanLinkerProvider.getWarpFloorPlan(warpPath.get(i));
			LatticePointNodeProvider provider = floorplanProvider.getLatticePointProvider(currentFloorplan);
			this.currentFloorplan = currentFloorplan;
			
			Short startPathOID = provider.getPointOID(floorplanLinkerProvider.getNodeX(warpPath.get(i)), 
					floorplanLinkerProvider.getNodeY(warpPath.get(i)));

			
			Short endPathOID = provider.getPointOID(floorplanLinkerProvider.getNodeX(warpPath.get(i + 1)), 
					floorplanLinkerProvider.getNodeY(warpPath.get(i + 1)));

			PointFCollection floorplanPath = floorplanPathCreator.createFromAStartAlgorithm(startPathOID, endPathOID, provider);

			// Middle legs are tagged WARP_PREVIEW at the entry warp and WARP_NEXT at the exit
			// warp, matching the inner ends of the start and end legs.
			FloorplanPath warpPathbetweenTwoFloorplan = FloorplanPath.newPath(FloorplanPath.WayFindingPathPointType.WARP_PREVIEW, 
					FloorplanPath.WayFindingPathPointType.WARP_NEXT, floorplanPath.toArray(), currentFloorplan);

			path.insert(warpPathbetweenTwoFloorplan);

		}
	}
}
