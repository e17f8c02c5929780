/*
 * Holds graph nodes as points indexed by node id, and leaves the cost, heuristic and neighbour
 * lookups that a search needs to subclasses. deserializeNodes reads an x array and then a y array
 * from the stream and appends one point per index, so each node's id is its position in the list.
 * getNode checks ids against the list before returning a point.
 */
package com.syrivel.android.map.floorplan.route.astar;

import android.graphics.PointF;

import com.syrivel.android.map.floorplan.loader.DeserializeHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class AStarNodeProvider {
    protected static final float INVALID_VALUE = -1;
    protected List<PointF> nodes = new ArrayList<>();
    /**
     * Returns null for any id outside 0..size-1; with 3 nodes, ids -1 and 3 both give null.
     */
    public PointF getNode(int nodeOID) {
        if (validIndex(nodeOID)) {
            return nodes.get(nodeOID);
        }
        return null;
    }
    protected boolean validIndex(int nodeOID) {
        return nodeOID >= 0 && nodeOID < nodes.size();
    }
    protected abstract float getHeuristicCost(short fromNodeOID, short toNodeOID);
    protected abstract float getNodeCost(short fromNodeOID, short toNodeOID);
    protected abstract short[] getNeighborNodesOID(short nodeOID);

    /**
     * The x array must precede the y array in the stream, and the loop runs over the x length, so
     * the y array has to be at least as long.
     */
    protected void deserializeNodes(ObjectInputStream inputStream) throws IOException {
        float[] coordCompressX = DeserializeHelper.deserialiseFloatArray(inputStream);
        float[] coordCompressY = DeserializeHelper.deserialiseFloatArray(inputStream);
        for (int i = 0; i < coordCompressX.length; i++) {
            // Nodes are appended, so a second call gives the new nodes ids after the existing
            // ones.
            nodes.add(new PointF(coordCompressX[i], coordCompressY[i]));
        }
    }
}
