package com.syrivel.domain.map.route.query;

import com.syrivel.domain.map.coordinate.MapPosition;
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

public class ManyFloorplan implements PathQuery {

	private final MapPosition start;
	private final MapPosition destination;
	private PathCollection path;
	
	private WayFindingFloorplanPathCreator floorplanPathCreator;
	
	private FloorplanProvider floorplanProvider;
	private String currentFloorplan;
	/**
	 * These providers are refreshed by buildProviders at the start of every execute.
	 */
	LatticePointNodeProvider startLatticePointsprovider;
	LatticePointNodeProvider endLatticePointsprovider;
	FloorplanLinkerNodeProvider floorplanLinkerProvider;
	
	ManyFloorplan (MapPosition start, MapPosition destination, FloorplanProvider floorplanProvider) {
		this.floorplanPathCreator = new WayFindingFloorplanPathCreator();
		this.start = start;
		this.destination = destination;
		this.floorplanProvider = floorplanProvider;
	}

	private void buildProviders(){
		this.startLatticePointsprovider = this.floorplanProvider.getLatticePointProvider(this.start.getFloorplanName());
		this.endLatticePointsprovider = this.floorplanProvider.getLatticePointProvider(this.destination.getFloorplanName());
		this.floorplanLinkerProvider = this.floorplanProvider.getFloorplanLinker();
	}
	
	/** Return a array of short contains a list of WarpOID which the path must pass through to
	 * travel from the floorplan of startOID to the floorplan of endOID */
	private List<Short> resolveWarpPath(short startOID, Short endOID){

		// We have to find the path of Warp from start floorplan to destination floorplan
		Short floorplanLinkerStartID = this.floorplanLinkerProvider.getClosestPointOID(
				this.start.getFloorplanName(), 
				this.startLatticePointsprovider.getNodeX(startOID), 
				this.startLatticePointsprovider.getNodeY(startOID));
		
		Short floorplanLinkerEndID = this.floorplanLinkerProvider.getClosestPointOID(
				this.destination.getFloorplanName(), 
				this.endLatticePointsprovider.getNodeX(endOID), 
				this.endLatticePointsprovider.getNodeY(endOID));
		
		AStarResolver linkerResolver = new AStarResolver(this.floorplanLinkerProvider, floorplanLinkerStartID, floorplanLinkerEndID);
		
		// Retrieve list of Warp OID from start to destination on the floorplan linker graph
		List<Short> warpList = linkerResolver.resolvePath();
		// A null result becomes an empty list, so execute reports no result. The merge step leaves
		// an empty list untouched, because it removes only while two or more warps remain.
		warpList = warpList != null ? warpList : Collections.emptyList();
		
		// Drop leading warps that are on the same floorplan as the warp following them
		this.mergeAllFirstWarpInSameFloorplan(warpList, this.floorplanLinkerProvider);
		return warpList;
	}
	
	@Override
	public PathQueryResult execute() {
		// A fresh collection on each call keeps repeated executions from accumulating paths.
		this.path = new PathCollection();
		this.buildProviders();
		// Convert start and end MapObject To graph coordinate
		Short startOID = this.startLatticePointsprovider.getClosestPointOID(this.start.getX(), this.start.getY());
		Short endOID = this.endLatticePointsprovider.getClosestPointOID(this.destination.getX(), this.destination.getY());
		
		// -1 means the floorplan has no lattice points.
		if(startOID < 0 || endOID < 0){
			return PathQueryResult.NO_RESULT_QUERY;
		}
		
		// We have to find the path of Warp from start floorplan to destination floor plan
		List<Short> warpList = this.resolveWarpPath(startOID, endOID);
		if(warpList.isEmpty()){
			return PathQueryResult.NO_RESULT_QUERY;
		}
		
		// the first path from the start location to the first Warp
		FloorplanPath startPath = this.createStartFloorplanPath(startOID, warpList.get(0), this.start.getFloorplanName());
		this.path.insert(startPath);
		
		// Build path from each floor plan between two consecutive of warp
		this.buildAllFloorplanPathBetweenTwoWarp(warpList);
		
		// the last path from the last Warp to the end location
		FloorplanPath endPath = this.createLastFloorplanPath(endOID, warpList.get(warpList.size() - 1),  this.destination.getFloorplanName());
		this.path.insert(endPath);
		
		return new PathQueryResult(this.path);
	}
	
	private FloorplanPath createStartFloorplanPath(Short startPos, Short warpOID, String floorplanName){
		
		Short warpLatticePointOID = this.startLatticePointsprovider.getPointOID(
				this.floorplanLinkerProvider.getNodeX(warpOID),
				this.floorplanLinkerProvider.getNodeY(warpOID));
		
		PointFCollection pointFVector = this.floorplanPathCreator.createFromAStartAlgorithm(startPos, warpLatticePointOID, this.startLatticePointsprovider);
		// Starts the drawn path at the caller's exact position rather than at the nearest lattice
		// point.
		pointFVector.prepend(this.start.getX(), this.start.getY());
		return FloorplanPath.newPath(
				FloorplanPath.WayFindingPathPointType.START,
				FloorplanPath.WayFindingPathPointType.WARP_NEXT,
				pointFVector.toArray(),
				floorplanName);
	}
		
	public FloorplanPath createLastFloorplanPath(Short endPos, Short warpOID, String floorplanName){
		
		Short warpLatticePointOID = this.endLatticePointsprovider.getPointOID(
				this.floorplanLinkerProvider.getNodeX(warpOID),
				this.floorplanLinkerProvider.getNodeY(warpOID));
		
		PointFCollection pointFVector = this.floorplanPathCreator.createFromAStartAlgorithm(warpLatticePointOID, endPos, this.endLatticePointsprovider);
		// Ends the drawn path at the exact destination rather than at the nearest lattice point.
		pointFVector.append(this.destination.getX(), this.destination.getY());
		return FloorplanPath.newPath(
				FloorplanPath.WayFindingPathPointType.WARP_PREVIEW,
				FloorplanPath.WayFindingPathPointType.END,
				pointFVector.toArray(),
				floorplanName);
	}

	/**
	 * With warps on floorplans A, A, B, B, only the first is removed, giving A, B, B. The last
	 * warp on the start floorplan remains as its exit.
	 */
	private void mergeAllFirstWarpInSameFloorplan(List<Short> warpID, FloorplanLinkerNodeProvider graphMapNodeProvider){
		// Removing leading warps from the same r2d2plan
		while( warpID.size() >= 2 && 
				graphMapNodeProvider.getWarpFloorPlan(warpID.get(0)).
				equals(graphMapNodeProvider.getWarpFloorPlan(warpID.get(1))) ){
			warpID.remove(0);
		}
	}
	
	/**
	 * Warps pair up per floorplan, entering at i and leaving at i + 1, so i steps by 2. With 6
	 * warps, i is 1 and then 3, giving paths 1 to 2 and 3 to 4. Warps 0 and 5 are covered by the
	 * start and end paths.
	 */
	private void buildAllFloorplanPathBetweenTwoWarp(List<Short> warpID){
		
		for( int i = 1 ; i < warpID.size() - 2 ; i += 2){
			
			String floorplan = this.floorplanLinkerProvider.getWarpFloorPlan(warpID.get(i));
			LatticePointNodeProvider pointProvider = this.floorplanProvider.getLatticePointProvider(floorplan);
			this.currentFloorplan = floorplan;
			
			Short startOID = pointProvider.getPointOID(
					this.floorplanLinkerProvider.getNodeX(warpID.get(i)),
					this.floorplanLinkerProvider.getNodeY(warpID.get(i)));
			
			Short endOID = pointProvider.getPointOID(
					this.floorplanLinkerProvider.getNodeX(warpID.get(i + 1)),
					this.floorplanLinkerProvider.getNodeY(warpID.get(i + 1)));
			
			PointFCollection pointFVector = this.floorplanPathCreator.createFromAStartAlgorithm(startOID, endOID, pointProvider);
			
			FloorplanPath floorplanPath = FloorplanPath.newPath( 
					FloorplanPath.WayFindingPathPointType.WARP_PREVIEW,
					FloorplanPath.WayFindingPathPointType.WARP_NEXT, 
					pointFVector.toArray(),
					floorplan);
					
			
			this.path.insert(floorplanPath);
		}
		
	}
	
}
