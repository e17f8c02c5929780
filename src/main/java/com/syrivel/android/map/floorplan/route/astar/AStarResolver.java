/*
 * Runs a best-first A* search over an AStarNodeProvider from one node id to another. computePath
 * keeps an open list ordered by f = g + 3·h, expands its head, and records each neighbour's best
 * known cost in gValues and its predecessor in parentMap. resolvePath then walks parentMap back
 * from the end node. The maps are rebuilt on every computePath call, so resolvePath always runs a
 * fresh search.
 */
package com.syrivel.android.map.floorplan.route.astar;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Weighted A* search between two nodes of an {@link AStarNodeProvider}.
 */
public class AStarResolver {
    private static final float EPSILON_MAX_TIME_WAY_LONGER_THAN_OPTIMAL_SOLUTION = 2.0f;
    private final short startNodeOID;
    private final short endNodeOID;
    private final AStarNodeProvider provider;
    private Map<Short, Short> parentMap;
    private Map<Short, Float> gValues;
    private Map<Short, Float> hValues;

    /**
     * Only stores its arguments; the search runs when resolvePath is called.
     */
    public AStarResolver(AStarNodeProvider provider, short startNodeOID, short endNodeOID) {
        this.provider = provider;
        this.startNodeOID = startNodeOID;
        this.endNodeOID = endNodeOID;
    }

    @Nullable
    public List<Short> resolvePath() {
        if (computePath()) {
            List<Short> path = new ArrayList<>();
            Short temp = endNodeOID;
            do {
                path.add(temp);
                temp = parentMap.get(temp);
            } while (!temp.equals(startNodeOID));
            path.add(temp);
            Collections.reverse(path);
            return path;
        }
        else {
            return null;
        }
    }

    private boolean computePath() {
        if (!isValidProblem()) {
            return false;
        }
        List<Short> openList = new ArrayList<>();
        List<Short> closedList = new ArrayList<>();
        parentMap = new HashMap<>();
        gValues = new HashMap<>();
        hValues = new HashMap<>();
        openList.add(startNodeOID);
        boolean hasSolution = false;
        // The goal is tested when it reaches the head of the open list, not when it is first
        // discovered.
        while (!hasSolution && openList.size() > 0) {
            Short current = openList.get(0);
            if (current.equals(endNodeOID)) {
                hasSolution = true;
                // Leaves current in the open list; the loop still exits because hasSolution is now
                // true.
                continue;
            }
            closedList.add(current);
            openList.remove(current);
            float ourCost = getGValue(current);
            float costFromCurrentToNodeI;
            for (Short neighbor : provider.getNeighborNodesOID(current)) {
                // Skipping nodes that are already expanded means each node is expanded at most
                // once.
                if (closedList.contains(neighbor)) {
                    continue;
                }
                costFromCurrentToNodeI = ourCost + provider.getNodeCost(current, neighbor);
                // Updates a neighbour that is newly seen or reached more cheaply, then re-sorts it
                // so its position matches its new f.
                if (!openList.contains(neighbor) || costFromCurrentToNodeI < getGValue(neighbor)) {
                    setGValue(neighbor, costFromCurrentToNodeI);
                    setParent(neighbor, current);
                    // Removing the node before reinsertion keeps each id in the open list only
                    // once.
                    if (openList.contains(neighbor)) {
                        openList.remove(neighbor);
                    }
                    insertIntoSortedList(neighbor, openList);
                }
            }
        }
        return hasSolution;
    }

    /**
     * -1 is the id for "no node"; equal start and end ids also count as unsolvable, so resolvePath
     * returns null.
     */
    private boolean isValidProblem() {
        return startNodeOID != -1 && endNodeOID != -1 && startNodeOID != endNodeOID;
    }

    /**
     * Uses a linear scan and inserts before the first entry whose f is not lower. With fs [2, 5,
     * 7], a child with f 5 goes to index 1, ahead of the equal entry.
     */
    private void insertIntoSortedList(Short child, List<Short> openList) {
        if (openList.size() == 0) {
            openList.add(child);
            return;
        }
        boolean costlierThanCurrent = true;
        int i = 0;
        while (costlierThanCurrent && openList.size() > i) {
            costlierThanCurrent = getF(child) > getF(openList.get(i));
            if (costlierThanCurrent) {
                i++;
            }
        }
        openList.add(i, child);
    }

    private float getGValue(Short nodeOID) {
        if (!gValues.containsKey(nodeOID)) {
            // A node with no recorded cost counts as 0, and the start node relies on this because
            // its g is never set.
            return 0;
        }
        return gValues.get(nodeOID);
    }

    private void setGValue(Short nodeOID, float costFromCurrentToNodeI) {
        gValues.put(nodeOID, costFromCurrentToNodeI);
    }

    private void setParent(Short child, Short parent) {
        if (parentMap.containsKey(parent)) {
            parentMap.remove(child);
        }
        parentMap.put(child, parent);
    }

    private float getF(Short nodeOID) {
        // The end node gets f 0, so once discovered it is inserted ahead of every entry with a
        // positive f.
        if (nodeOID.equals(endNodeOID)) {
            return 0;
        }
        float hCost;
        if (hValues.containsKey(nodeOID)) {
            hCost = hValues.get(nodeOID);
        }
        else {
            // The heuristic is cached, so the provider is asked at most once per node in each
            // search.
            hCost = provider.getHeuristicCost(nodeOID, endNodeOID);
            hValues.put(nodeOID, hCost);
        }
        // heuristic is weighted, trading optimality for fewer expanded nodes
        return getGValue(nodeOID) + 3.0f * hCost;
    }
}
