/*
 * Supplies the A* search with the lattice graph of one floor plan, read once from a serialized
 * asset. The graph holds node points, a cost weight per node, a booth ID per node and a neighbour
 * list per node, all indexed by the same short OID. Edge costs scale distance by the receiving
 * node's weight, and booth nodes get a fixed high weight instead. Besides the A* hooks, it maps
 * booth IDs and points back to OIDs for callers choosing route endpoints.
 */
package com.syrivel.android.map.floorplan.loader;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import com.syrivel.android.map.floorplan.route.astar.AStarNodeProvider;
import com.syrivel.android.map.floorplan.route.astar.AStarUtil;

import java.io.ObjectInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;

public final class LatticePointNodeProvider extends AStarNodeProvider {

	private float[] bias;
    private short[][] connectedPoints;
    private String[] boothID;

    /* Constants */
    private static final float BOOTH_BIAS = 10000f;
    private static final String BOOTH_ID_NO_BOOTH = "";

    public LatticePointNodeProvider(Context context, String floorPlanFilename) {
        loadFromAsset(context, floorPlanFilename);
    }

     @Override
    public float getNodeCost(short oid1, short oid2) {

    	/* Assert that oid1 and oid2 are valid node OIDs */
    	if (!validIndex(oid1) || !validIndex(oid2)) {
    		// -1 marks an OID rejected by validIndex; it is not a real cost.
    		return -1.0f;
    	}

    	/* Equation for cost is d(oid1, oid2) * w(oid2), where w is a bias that is associated with the receiving node */
        return AStarUtil.resolveDistanceBetweenPoints(getNode(oid1), getNode(oid2)) * getBias(oid2);
    }

	@Override
	public short[] getNeighborNodesOID(short oid) {

    	/* Assert that oid is a valid node OID */
    	if (!validIndex(oid)) {
    		return new short[0];
    	}

    	// Returns the stored array itself, so a caller that modifies it changes the graph.
    	return connectedPoints[oid];
	}

    @Override
    public float getHeuristicCost(short oid1, short oid2) {

        /* Assert that oid1 and oid2 are valid node OIDs */
        if(!validIndex(oid1) || !validIndex(oid2)) {
            return -1.0f;
        }

        return AStarUtil.resolveDistanceBetweenPoints(getNode(oid1), getNode(oid2));
    }

    private float getBias(short oid) {
        // The booth check comes first, so the stored bias of a booth node is never used.
        return isBooth(oid) ? BOOTH_BIAS : bias[oid];
    }

    private boolean isBooth(short oid) {
        return !boothID[oid].equals(BOOTH_ID_NO_BOOTH);
    }

    public short getGeoZonePointOID(String boothIDToFind) {
        // ArrayUtils.indexOf yields -1 for an ID that is not present, and the cast keeps it -1.
        return (short) ArrayUtils.indexOf(boothID, boothIDToFind);
    }

    public short getClosestPointOID(PointF selectedPoint) {
        float minDistance = Float.MAX_VALUE;
        int OID = -1;
        // The strict < keeps the first of equally close nodes; with no nodes loaded the result
        // stays -1.
        for(short i=0; i!=nodes.size(); i++){
            float testDistance = AStarUtil.resolveDistanceBetweenPoints(getNode(i), selectedPoint);
            if (testDistance < minDistance){
                minDistance = testDistance;
                OID = i;
            }
        }

        return (short) OID;
    }

    public short getPointOID(PointF selectedPoint) {
        int OID = -1;
        // Stops at the first node equal to the point; -1 means there is no exact match.
        for(short i=0; i!=nodes.size() && OID == -1; i++){
            OID = nodes.get(i).equals(selectedPoint) ? i : -1;
        }

        return (short) OID;
    }

    public String getBoothID(short OID) {
        return boothID[OID];
    }

    public float getClosestPointOIDDistance(PointF selectedPoint) {
        float minDistance = Float.MAX_VALUE;
        for(short i=0; i!=nodes.size(); i++){
            float testDistance = AStarUtil.resolveDistanceBetweenPoints(getNode(i), selectedPoint);
            if (testDistance < minDistance){
                minDistance = testDistance;
            }
        }

        // Stays Float.MAX_VALUE when no nodes are loaded.
        return minDistance;
    }

    private void loadFromAsset(Context context, final String filename) {
        ObjectInputStream in = null;

        try {
            in = DeserializeHelper.openFloorPlanStream(context, filename);
            // Reads must follow the asset's layout: nodes, then bias, booth IDs and neighbour
            // lists.
            deserializeNodes(in);
            bias = DeserializeHelper.deserialiseFloatArray(in);
            boothID = DeserializeHelper.deserialiseStringArray(in);
            connectedPoints = DeserializeHelper.deserialiseArrayOfShortArray(in);
        } catch (Exception e) {
            Log.e(getClass().getName(), "Unable to load floor plan route graph: " + filename, e);
            // On any failure every table is emptied, so the provider behaves as a graph with no
            // nodes rather than holding partly read data.
            nodes.clear();
            bias = new float[0];
            boothID = new String[0];
            connectedPoints = new short[0][];
        } finally {
            IOUtils.closeQuietly(in);
        }

    }

}
