/*
 * Models the links between floorplans as an A* graph. Each node ID indexes the parallel arrays
 * warpX, warpY and warpFloorplanMap (a floorplan index into floorplanNames), while warpSource[i]
 * to warpDestination[i] is a one-way warp edge. Within one floorplan every node neighbours every
 * other, and a step between nodes on different floorplans costs a flat FLOORPLAN_CHANGE_VALUE. All
 * setters must be called before any query; range checks use warpX's length, so the other per-node
 * arrays must be at least that long.
 */
package com.syrivel.domain.map.route.astar;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class FloorplanLinkerNodeProvider implements AStarNodeProvider {
	// -------------------------
	// | Constants
	// -------------------------
	public static final float INVALID_VALUE  = -1;
	/**
	 * Flat cost of a floorplan change, used as both step cost and heuristic.
	 */
	public static final float FLOORPLAN_CHANGE_VALUE = 1000;


	// -------------------------
	// | Methods
	// -------------------------
	@Override
	public float getNodeCost(Short fromNodeOID, Short toNodeOID) {
		if(!validateWarpIndex(fromNodeOID, toNodeOID)) {
			return INVALID_VALUE;
		}

		// Nodes on floorplans 0 and 1 cost 1000 regardless of their coordinates; same-floorplan
		// steps cost their distance.
		if(warpFloorplanMap[fromNodeOID] != warpFloorplanMap[toNodeOID])
			return FLOORPLAN_CHANGE_VALUE;

		return getHeuristicCost(fromNodeOID, toNodeOID);
	}

	public float getHeuristicCost(Short fromNodeOID, Short toNodeOID) {
		if(!validateWarpIndex(fromNodeOID, toNodeOID)) {
			return INVALID_VALUE;
		}

		if(warpFloorplanMap[fromNodeOID] != warpFloorplanMap[toNodeOID])
			return FLOORPLAN_CHANGE_VALUE;

		return AStarUtil.resolveDistanceBetweenPoints(
				this.getNodeX(fromNodeOID), this.getNodeY(fromNodeOID),
				this.getNodeX(toNodeOID), this.getNodeY(toNodeOID)
				);
	}

	private short[] toShortArray(List<Short> list) {
		short[] a = new short[list.size()];
		for (int i = 0; i != a.length; ++i) {
			a[i] = list.get(i);
		}
		return a;
	}

	public short[] getNeighborNodesOIDIntoFloorplan(String floorplanName) {
		// indexOf gives -1 for an unknown name, which stays negative after the byte cast, so
		// unknown floorplans yield an empty array.
		byte floorplanIndex = (byte) ArrayUtils.indexOf(floorplanNames, floorplanName);
		if(floorplanIndex < 0)
			return new short[0];

		List<Short> foundValues = new ArrayList<Short>();
		// Collects every node on that floorplan, in ascending ID order.
		for(short i = 0; i != warpFloorplanMap.length; ++i) {
			if(foundValues.contains(i))
				continue;

			if(warpFloorplanMap[i] == floorplanIndex)
				foundValues.add(i);
		}

		return toShortArray(foundValues);
	}

	public short[] getNeighborNodesOID(Short nodeOID) {

		if(!validateWarpIndex(nodeOID)) {
			return new short[0];
		}

		byte currentFloorplanOfNode = warpFloorplanMap[nodeOID];

		List<Short> nodesOIDList = new ArrayList<Short>();

		// First the warp destinations leaving this node, then every other node sharing its
		// floorplan, skipping ones already listed.
		for(short i = 0; i != warpSource.length; ++i) {
			if(warpSource[i] == nodeOID) {
				nodesOIDList.add(warpDestination[i]);
			}
		}

		for(short i = 0; i != warpFloorplanMap.length; ++i) {
			if(!nodesOIDList.contains(i) && warpFloorplanMap[i] == currentFloorplanOfNode && i != nodeOID) {
				nodesOIDList.add(i);
			}
		}

		return toShortArray(nodesOIDList);
	}

	public float getNodeX(Short nodeOID) {
		if(!validateWarpIndex(nodeOID))
			return INVALID_VALUE;

		return warpX[nodeOID];
	}

	public float getNodeY(Short nodeOID) {
		if(!validateWarpIndex(nodeOID))
			return INVALID_VALUE;

		return warpY[nodeOID];
	}

	public Short getPointOID(String floorplanName, float x, float y) {
		byte floorplanIndex = (byte) ArrayUtils.indexOf(floorplanNames, floorplanName);
		if(floorplanIndex < 0)
			return -1;

		Short rv = -1;
		// Exact float match on both coordinates; the loop ends at the first hit, and -1 means
		// none.
		for (int i = 0; i != warpFloorplanMap.length && rv == -1; ++i) {
			rv = (getNodeX((short) i) == x && getNodeY((short) i) == y && warpFloorplanMap[i] == floorplanIndex) ? (short) i : -1;
		}

		return rv;
	}

	public Short getClosestPointOID(String floorplanName, float x, float y) {
		byte floorplanIndex = (byte) ArrayUtils.indexOf(floorplanNames, floorplanName);
		if(floorplanIndex < 0)
			return null;

		float closestPointDistance = Float.MAX_VALUE;
		Short rv = null;
		// Distance is computed for each node but only nodes on the requested floorplan compete;
		// null when the floorplan is unknown or has no nodes.
		for (short i = 0; i != warpFloorplanMap.length; ++i) {
			float w = AStarUtil.resolveDistanceBetweenPoints(getNodeX(i), getNodeY(i), x, y);
			if(warpFloorplanMap[i] == floorplanIndex && w < closestPointDistance) {
				rv = i;
				closestPointDistance = w;
			}
		}

		return rv;
	}

	public String getWarpFloorPlan(Short nodeOID) {
		// No range check here; the node ID and its floorplan index must be valid.
		return floorplanNames[warpFloorplanMap[nodeOID]];
	}

	public void setFloorplanNames(String[] floorplanNames) {
		this.floorplanNames = floorplanNames;
	}

	public void setWarpX(float[] warpX) {
		this.warpX = warpX;
	}

	public void setWarpY(float[] warpY) {
		this.warpY = warpY;
	}

	public void setWarpFloorplanMap(byte[] warpFloorplanMap) {
		this.warpFloorplanMap = warpFloorplanMap;
	}

	public void setWarpSource(short[] warpSource) {
		this.warpSource = warpSource;
	}

	public void setWarpDestination(short[] warpDestination) {
		this.warpDestination = warpDestination;
	}

	private boolean validateWarpIndex(Short... indexes) {
		for(int i : indexes) {
			if(i < 0 || i >= warpX.length)
				return false;
		}
		return true;
	}

	public String[] getFloorplanNames() {
		return floorplanNames;
	}

	// -------------------------
	// | Private Fields
	// -------------------------
	private float[] warpX,
					warpY;
	private short[] warpDestination,
					warpSource;
	private byte[] warpFloorplanMap;
	private String[] floorplanNames;
}
