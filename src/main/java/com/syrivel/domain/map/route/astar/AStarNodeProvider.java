/*
 * Graph contract for AStarResolver: neighbour lists, step and heuristic costs, and node
 * coordinates, all keyed by short node IDs.
 */
package com.syrivel.domain.map.route.astar;

public interface AStarNodeProvider {
	public float getHeuristicCost(Short fromNodeOID, Short toNodeOID);
	public float getNodeCost(Short fromNodeOID, Short toNodeOID);
	public short[] getNeighborNodesOID(Short nodeOID);
	public float getNodeX(Short nodeOID);
	public float getNodeY(Short nodeOID);

}
