/*
 * Runs A* between two node IDs over the given provider and converts the resulting ID sequence into
 * coordinates by looking up each node's X and Y.
 */
package com.syrivel.domain.map.route;

import com.syrivel.domain.map.route.astar.AStarNodeProvider;
import com.syrivel.domain.map.route.astar.AStarResolver;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.domain.map.utils.PointFCollection;

import java.util.List;

public class WayFindingFloorplanPathCreator {
	public PointFCollection createFromAStartAlgorithm(short startNodeOID, short endNodeOID, AStarNodeProvider nodeProvider) {
		AStarResolver aStarAlgorithm = new AStarResolver(nodeProvider, startNodeOID, endNodeOID);

		List<Short> pathOID = aStarAlgorithm.resolvePath();

		// A failed search yields an empty collection rather than null.
		if(pathOID == null ) {
			return new PointFCollection();
		}

		PointF[] pf = new PointF[pathOID.size()];
		for(int i = 0; i != pf.length; ++i) {
			pf[i] = new PointF(nodeProvider.getNodeX(pathOID.get(i)), nodeProvider.getNodeY(pathOID.get(i)));
		}

		return new PointFCollection(pf);
	}
}
