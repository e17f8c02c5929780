/*
 * Models the links between floors as a separate A* graph whose nodes are warp points on every
 * floor. warpFloorPlanMap tags each node with the index of its floor in floorIds. A node's
 * neighbours are its explicit warp destinations plus every other node on its own floor, so any two
 * points on one floor are directly connected. Moving between floors costs a fixed
 * FLOORPLAN_CHANGE_VALUE and moving within a floor costs straight-line distance; the same rule
 * serves as the heuristic. Lookup methods turn a floor name and point into a warp node OID, and a
 * warp node back into a floor name.
 */
package com.syrivel.android.map.floorplan.loader;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import com.syrivel.android.map.floorplan.route.astar.AStarNodeProvider;
import com.syrivel.android.map.floorplan.route.astar.AStarUtil;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;

public final class LinksBetweenFloorsProvider extends AStarNodeProvider {

	private String[] floorIds;
    private byte[] warpFloorPlanMap;
    private short[] warpSource;
    private short[] warpDestination;

    /* Constants */
    private static final float FLOORPLAN_CHANGE_VALUE = 1000f;
    private static final String FLOORPLAN_LINKER_COMPILE_NAME = "floorplan.linker.compile";

    public LinksBetweenFloorsProvider(Context context) {
        loadFromAsset(context);
    }

    @Override
    public float getNodeCost(short oid1, short oid2) {

    	/* Assert that oid1 and oid2 are valid node OIDs */
    	if (!validIndex(oid1) || !validIndex(oid2)) {
    		return -1.0f;
    	}

        /* Equation for cost is d(oid1, oid2) */
        return warpFloorPlanMap[oid1] != warpFloorPlanMap[oid2] ? FLOORPLAN_CHANGE_VALUE : getHeuristicCost(oid1, oid2);

    }

    @Override
    protected float getHeuristicCost(short oid1, short oid2) {

        /* Assert that oid1 and oid2 are valid node OIDs */
        if (!validIndex(oid1) || !validIndex(oid2)) {
            return -1.0f;
        }

        /* Nodes on different floors get a fixed floor change cost */
        return warpFloorPlanMap[oid1] != warpFloorPlanMap[oid2] ? FLOORPLAN_CHANGE_VALUE : AStarUtil.resolveDistanceBetweenPoints(getNode(oid1), getNode(oid2));

    }

    @Override
    public short[] getNeighborNodesOID(short oid) {

    	/* Assert that oid is a valid node OID */
    	if (!validIndex(oid)) {
    		return new short[0];
    	}

        /* Get floorplan for current node OID */
        byte floorplan = warpFloorPlanMap[oid];
        List<Short> nodeNeighbors = new ArrayList<Short>();

        /* Set up warp links for current node OID */
        for (short i = 0; i != warpSource.length; ++i) {
            if (warpSource[i] == oid) {
                nodeNeighbors.add(warpDestination[i]);
            }
        }

        /* Look for nodes that are on the same floor plan as the current node OID */
        for (short i = 0; i != warpFloorPlanMap.length; ++i) {
            // contains skips nodes already added as warp destinations, and the node itself is
            // excluded.
            if (!nodeNeighbors.contains(i) && warpFloorPlanMap[i] == floorplan && i != oid) {
                nodeNeighbors.add(i);
            }
        }

        return toShortArray(nodeNeighbors);

    }

    private short[] toShortArray(List<Short> shortList) {
        short[] shortArray = new short[shortList.size()];
        for (int i = 0; i != shortArray.length; ++i) {
            shortArray[i] = shortList.get(i);
        }

        return shortArray;
    }

    public Short getPointOID(String floorplanName, PointF selectedPoint) {

        // indexOf gives -1 for an unknown floor name; in that case the scan is skipped and -1 is
        // returned.
        int floorplanID = ArrayUtils.indexOf(floorIds, floorplanName);

        int oid = -1;
        if (floorplanID >= 0) {

            for (short i = 0; i != warpFloorPlanMap.length && oid == -1; ++i) {
                // A node matches only when both its point and its floor agree, since the same
                // coordinates can occur on different floors.
                if (getNode(i).equals(selectedPoint) && warpFloorPlanMap[i] == floorplanID) {
                    oid = i;
                } else {
                    oid = -1;
                }
            }
        }

        return (short) oid;
    }

    public short getClosestPointOID(String floorplanName, PointF selectedPoint) {

        int floorplanID = ArrayUtils.indexOf(floorIds, floorplanName);

        int oid = -1;
        if (floorplanID >= 0) {

            float minDistance = Float.MAX_VALUE;
            // Only nodes on the requested floor are compared, and the first of equally close nodes
            // wins.
            for (short i = 0; i != warpFloorPlanMap.length; ++i) {
                if (warpFloorPlanMap[i] == floorplanID) {
                    float testDistance = AStarUtil.resolveDistanceBetweenPoints(getNode(i), selectedPoint);
                    if (testDistance < minDistance) {
                        minDistance = testDistance;
                        oid = i;
                    }
                }
            }

        }

        return (short) oid;
    }

    public String getFloorNameByWarpID(Short warpID ){
        // Looks up the warp node's floor index and returns that floor's name from floorIds.
        return floorIds[warpFloorPlanMap[warpID]];
    }

    public String[] getFloorIds() {
        // Returns the internal array, not a copy.
        return floorIds;
    }

    private void loadFromAsset(Context context) {
        ObjectInputStream in = null;

        try {
            in = DeserializeHelper.openFloorPlanStream(context, FLOORPLAN_LINKER_COMPILE_NAME);

            // Reads must follow the asset's layout: floor names, nodes, the floor index of each
            // node, then warp sources and destinations.
            floorIds = DeserializeHelper.deserialiseStringArray(in);
            deserializeNodes(in);
            warpFloorPlanMap = DeserializeHelper.deserialiseByteArray(in);
            warpSource = DeserializeHelper.deserialiseShortArray(in);
            warpDestination = DeserializeHelper.deserialiseShortArray(in);

        } catch (Exception e) {
            Log.d(getClass().getName(), e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

}
