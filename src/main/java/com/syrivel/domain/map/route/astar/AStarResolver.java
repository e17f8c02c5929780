/*
 * Finds a route between two node IDs using A* over an AStarNodeProvider. resolvePath runs
 * computePath, which fills parentMap and the G values while expanding nodes in F order from a
 * sorted open list, then buildPath walks parentMap back from the end node. The maps are rebuilt on
 * each computePath call, so nothing carries over between runs.
 */
package com.syrivel.domain.map.route.astar;

import com.syrivel.android.core.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Generic Implementation of A*
 */
public class AStarResolver {
	// ========================================================================
	// Constructor
	// ========================================================================
	public AStarResolver(AStarNodeProvider aStarNodeProvider, Short startNodeOID, Short endNodeOID) {
		this.provider = aStarNodeProvider;
		this.startNodeOID = startNodeOID;
		this.endNodeOID = endNodeOID;
	}

	// ========================================================================
	// Methods
	// ========================================================================
	public List<Short> resolvePath() {
		// Returns null for a missing ID, when start == end, or when no route is found; otherwise
		// the ID list runs from start to end inclusive.
		if(startNodeOID == null || endNodeOID == null||  startNodeOID == endNodeOID || !computePath())
		{
			return null;
		}
		return buildPath();
	}

	// ========================================================================
	// Private / Static
	// ========================================================================
	private static final float	EPSILON_MAX_TIME_WAY_LONGER_THAN_OPTIMAL_SOLUTION = 2.0F;

	private List<Short> buildPath() {
		List<Short> path = new ArrayList<Short>();

		// Walks parent links from the end back to the start, then reverses; a broken chain gives
		// null.
		Short currentNode = endNodeOID;
		do {
			path.add(currentNode);
			currentNode = parentMap.get(currentNode);
			if(currentNode == null) {
				// TODO: Remove this.
				Logger.getLogger().e(AStarResolver.class, "currentNode == null", new Exception("Stack trace"));
				return null;
			}
		} while(!(currentNode.equals(startNodeOID)));

		path.add(currentNode);
		Collections.reverse(path);
		return path;
	}

	private void insertIntoSortedList(Short nodeOID, List<Short> sortedList) {
		if(sortedList.size() == 0) {
			sortedList.add(nodeOID);
			return;
		}

		// Linear scan for the first entry whose F is not smaller; inserting there keeps the list
		// ascending and puts the new node ahead of equal-F entries. With F values 5, 8, 8, a node
		// with F 8 goes to index 1.
		Integer currentIndex = 0;
		boolean bContinue = true;
		while((bContinue) && (sortedList.size() > currentIndex)) {
			bContinue = getF(nodeOID) > getF(sortedList.get(currentIndex));

			if(bContinue) {
				currentIndex++;
			}
		}
		sortedList.add(currentIndex, nodeOID);
	}

	private boolean computePath() {
		List<Short> openList = new ArrayList<Short>();
		List<Short> closedList = new ArrayList<Short>();
		Short currentNode;
		parentMap = new HashMap<Short, Short>();
		gValues = new HashMap<Short, Float>();
		hValues = new HashMap<Short, Float>();
		openList.add(startNodeOID);

		currentNode = startNodeOID;

		boolean bSolutionFound = false;

		while((!bSolutionFound) && (openList.size() > 0)) {
			// The open list is kept sorted, so index 0 is the lowest-F node; the search stops only
			// when the end node reaches the front, not when it is first discovered.
			currentNode = openList.get(0);
			if(currentNode.equals(endNodeOID)) {
				bSolutionFound = true;
			} else {
				closedList.add(currentNode);
				openList.remove(currentNode);
				// Holds the current node's G; the start has none stored, so getGValue yields 0 for
				// it.
				float currentNodeF = getGValue(currentNode);
				for(Short otherNode : provider.getNeighborNodesOID(currentNode)) {
					if(closedList.contains(otherNode))
						continue;

					float newG = currentNodeF + provider.getNodeCost(currentNode, otherNode);
					// A node is queued when new or requeued when this route to it is cheaper;
					// removing before reinserting keeps one entry per node at its new sorted
					// place.
					if((!openList.contains(otherNode)) || (newG < getGValue(otherNode))) {
						setGValue(otherNode, newG);
						setParent(otherNode, currentNode);

						if(openList.contains(otherNode)) {
							openList.remove(otherNode);
						}
						insertIntoSortedList(otherNode, openList);
					}
				}
			}
		}

		return bSolutionFound;
	}

	private Map<Short, Short> parentMap;

	// F(x) = G(x) + H(x)
	private Map<Short, Float> gValues;
	private Map<Short, Float> hValues;

	private float getGValue(Short nodeOID) {
		if(!gValues.containsKey(nodeOID)) {
			return 0;
		}

		return gValues.get(nodeOID);
	}

	private void setGValue(Short nodeOID, float value) {
		gValues.put(nodeOID, Float.valueOf(value));
	}

	private void setParent(Short nodeOID, Short parentOID) {
		if(parentMap.containsKey(parentOID)) {
			parentMap.remove(nodeOID);
		}

		parentMap.put(nodeOID, parentOID);
	}

	private Short startNodeOID;
	private Short endNodeOID;

	private Float getF(Short nodeOID) {
		// The end node scores F = 0, so it is inserted ahead of any node whose F is 0 or more and
		// is taken next.
		if(nodeOID.equals(endNodeOID))
			return Float.valueOf(0.0F);

		Float h;

		if(hValues.containsKey(nodeOID)) {
			h = hValues.get(nodeOID);
		} else {
			h = provider.getHeuristicCost(nodeOID, endNodeOID);
			hValues.put(nodeOID, h);
		}

		// The heuristic is cached per node and weighted by three, e.g. G 10 and H 4 give F 22,
		// which pushes the search toward the goal.
		h *= 3.0F;
		return getGValue(nodeOID) + h;
	}

	private AStarNodeProvider provider;
}
