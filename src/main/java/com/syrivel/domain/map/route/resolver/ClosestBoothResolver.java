/*
 * Chooses the next booth to visit from a set of candidates, preferring the current floor and
 * otherwise weighing routes to other floors. On the current floor it compares lattice heuristic
 * costs measured from the point nearest the position. If no candidate is on that floor, it runs A*
 * over the floorplan linker graph between every pair of warp points on the two floors and scores
 * each route. It then adds the straight distance from the route's last warp point to the nearest
 * booth on that floor. If neither step yields a booth, the first candidate is returned.
 */
package com.syrivel.domain.map.route.resolver;

import android.util.Pair;

import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.coordinate.MapCoordinate;
import com.syrivel.domain.map.provider.FloorplanProvider;
import com.syrivel.domain.map.route.astar.AStarResolver;
import com.syrivel.domain.map.route.astar.AStarUtil;
import com.syrivel.domain.map.route.astar.FloorplanLinkerNodeProvider;
import com.syrivel.domain.map.route.astar.LatticePointNodeProvider;

import java.util.ArrayList;
import java.util.List;

public class ClosestBoothResolver implements BoothResolver {
	/**
	 * Flat cost added for each step of a linker path that crosses floors, used in place of a
	 * geometric distance for that step.
	 */
	public static final float FLOORPLAN_CHANGE_SCORE = 5000.0f;

	private FloorplanProvider floorplanProvider;
	private FloorplanLinkerNodeProvider linkerNodeProvider;

	public ClosestBoothResolver(FloorplanProvider floorplanProvider) {
		this.floorplanProvider = floorplanProvider;
		this.linkerNodeProvider = floorplanProvider.getFloorplanLinker();
	}

	@Override
	public VisitableBooth resolveNextBooth(MapCoordinate position, Iterable<VisitableBooth> availableBooth) {
		VisitableBooth result = resolveClosestBoothIntoFloorplan(position, availableBooth);

		if (result != null) {
			return result;
		}

		result = resolveBetterBoothIntoOtherFloorplan(position, availableBooth);

		if(result != null) {
			return result;
		}

		// Reached only when both searches return null; per the Iterator contract this throws
		// NoSuchElementException when there are no candidates.
		return availableBooth.iterator().next();
	}

	private VisitableBooth resolveBetterBoothIntoOtherFloorplan(MapCoordinate position, Iterable<VisitableBooth> availableBooth) {
		List<String> floorplanAlreadyChecked = new ArrayList<>();

		VisitableBooth result = null;
		float resultBestScore = Float.MAX_VALUE;

		// The current floor is marked as checked up front because, when called from
		// resolveNextBooth, the same-floor search has already returned no booth for it.
		floorplanAlreadyChecked.add(position.getFloorplanName());
		for(VisitableBooth baseBooth : availableBooth) {
			// Each other floor is scored once, the first time a candidate on it is met.
			if (!floorplanAlreadyChecked.contains(baseBooth.getFloorplanName())) {
				floorplanAlreadyChecked.add(baseBooth.getFloorplanName());

				Iterable<VisitableBooth> booths = extractMapBoothIntoFloorplan(baseBooth.getFloorplanName(), availableBooth);
				List<List<Short>> listOfPath = resolveAllPathBetweenTwoFloorplans(position.getFloorplanName(), baseBooth.getFloorplanName());
				LatticePointNodeProvider pointNodeProvider = floorplanProvider.getLatticePointProvider(baseBooth.getFloorplanName());

				for(List<Short> path : listOfPath) {
					float scoreToFloorplan = computePathScoreToFloorplan(position, path);
					Pair<VisitableBooth, Float> bestBooth = resolveClosestBoothToWarp(path.get(path.size()-1), booths, pointNodeProvider);

					// Example: a route scoring 5400 (400 of walking plus one floor change) whose
					// end warp point is 60 from the nearest booth totals 5460; the lowest total
					// over all floors and routes wins.
					float score = scoreToFloorplan + bestBooth.second;
					if (score < resultBestScore) {
						result = bestBooth.first;
						resultBestScore = score;
					}
				}

			}
		}

		return result;
	}

	private Pair<VisitableBooth, Float> resolveClosestBoothToWarp(Short warPOID, Iterable<VisitableBooth> availableBooth, LatticePointNodeProvider pointNodeProvider) {
		// If the candidate list is empty, the booth stays null and the distance stays at this
		// large starting value.
		float distance = Integer.MAX_VALUE;
		VisitableBooth bestBooth = null;

		for(VisitableBooth visitableBooth : availableBooth) {
			Short boothPOID = pointNodeProvider.getGeozonePointOID(visitableBooth.getForeignID());
			// Booth coordinates come from the destination floor's lattice, and warp coordinates
			// come from the linker graph.
			float tempDistance = AStarUtil.resolveDistanceBetweenPoints(pointNodeProvider.getNodeX(boothPOID), pointNodeProvider.getNodeY(boothPOID), linkerNodeProvider.getNodeX(warPOID), linkerNodeProvider.getNodeY(warPOID));
			if (tempDistance < distance) {
				bestBooth = visitableBooth;
				distance = tempDistance;
			}
		}

		return new Pair<>(bestBooth, distance);
	}

	public VisitableBooth resolveClosestBoothIntoFloorplan (MapCoordinate position, Iterable<VisitableBooth> availableBooth) {
		String currentFloor = position.getFloorplanName();
		Iterable<VisitableBooth> booths = extractMapBoothIntoFloorplan(currentFloor, availableBooth);

		// Returning null here sends resolveNextBooth on to the other-floor search.
		if (booths.iterator().hasNext()) {
			return findBoothWithSmallerHeuristicIntoCurrentFloorplan(position, booths);
		} else {
			return null;
		}
	}

	public List<List<Short>> resolveAllPathBetweenTwoFloorplans(String startFloor, String destinationFloor) {
		short[] startWarpPoints = linkerNodeProvider.getNeighborNodesOIDIntoFloorplan(startFloor);
		short[] destinationWarpPoints = linkerNodeProvider.getNeighborNodesOIDIntoFloorplan(destinationFloor);

		List<List<Short>> listOfPath = new ArrayList<>();

		// Runs one A* search per pair of warp points, so 2 start points and 3 destination points
		// give 6 searches; pairs with no path are dropped.
		for (int i = 0; i != startWarpPoints.length; i++) {
			for (int j = 0; j != destinationWarpPoints.length; j++) {
				AStarResolver aStarResolver = new AStarResolver(linkerNodeProvider, startWarpPoints[i], destinationWarpPoints[j]);
				List<Short> path = aStarResolver.resolvePath();

				if (path != null) {
					listOfPath.add(path);
				}
			}
		}

		return listOfPath;
	}

	private float computePathScoreToFloorplan(MapCoordinate position, List<Short> path) {
		// The score starts with the straight distance from the position to the route's first warp
		// point.
		float score = AStarUtil.resolveDistanceBetweenPoints(position.getX(), position.getY(), linkerNodeProvider.getNodeX(path.get(0)), linkerNodeProvider.getNodeY(path.get(0)));

		for (int i = 1; i < path.size(); i++) {
			// Consecutive nodes on different floors add the flat penalty, and nodes on the same
			// floor add their straight-line distance.
			if (!linkerNodeProvider.getWarpFloorPlan(path.get(i-1)).equals(linkerNodeProvider.getWarpFloorPlan(path.get(i)))) {
				score += FLOORPLAN_CHANGE_SCORE;
			} else {
				score += AStarUtil.resolveDistanceBetweenPoints(linkerNodeProvider.getNodeX(path.get(i-1)), linkerNodeProvider.getNodeY(path.get(i-1)), linkerNodeProvider.getNodeX(path.get(i)), linkerNodeProvider.getNodeY(path.get(i)));
			}
		}

		return score;
	}

	public Iterable<VisitableBooth> extractMapBoothIntoFloorplan(String floorplanName, Iterable<VisitableBooth> booths) {
		List<VisitableBooth> visitableBooths = new ArrayList<>();

		for(VisitableBooth booth : booths) {
			if (floorplanName.equals(booth.getFloorplanName())) {
				visitableBooths.add(booth);
			}
		}

		return visitableBooths;
	}

	public VisitableBooth findBoothWithSmallerHeuristicIntoCurrentFloorplan(MapCoordinate position, Iterable<VisitableBooth> availableBooth) {
		LatticePointNodeProvider pointNodeProvider = floorplanProvider.getLatticePointProvider(position.getFloorplanName());
		// Heuristic costs are measured from the lattice point closest to the position to each
		// booth's geozone point.
		Short pointId = pointNodeProvider.getClosestPointOID(position.getX(), position.getY());

		float minerHeuristicValue = Float.MAX_VALUE;
		VisitableBooth closestBooth = null;
		VisitableBooth unknownBooth = null;

		for(VisitableBooth booth : availableBooth) {
			Short latticePointID = pointNodeProvider.getGeozonePointOID(booth.getForeignID());
			float heuristic = pointNodeProvider.getHeuristicCost(pointId, latticePointID);
			// -1 means no known cost; such a booth is only used as a fallback
			if (heuristic == -1.0f) {
				unknownBooth = booth;
			} else if (heuristic < minerHeuristicValue) {
				minerHeuristicValue = heuristic;
				closestBooth = booth;
			}
		}

		// A booth with a known cost always wins; otherwise the fallback is the last -1 booth seen,
		// or null if there is none.
		return (closestBooth == null) ? unknownBooth : closestBooth;
	}
}
