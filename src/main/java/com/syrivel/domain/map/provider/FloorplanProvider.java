/*
 * Supplies floorplan metadata (count, names, bounding rectangles, default name) plus the routing
 * node providers: one linker across floorplans and a lattice point provider per named floorplan.
 */
package com.syrivel.domain.map.provider;

import com.syrivel.domain.map.route.astar.FloorplanLinkerNodeProvider;
import com.syrivel.domain.map.route.astar.LatticePointNodeProvider;
import com.syrivel.domain.map.utils.Rect;

public interface FloorplanProvider {
	public int getFloorplanCount();
	public String[] getFloorplanNames();
	public Rect getFloorplanRect(String name);
	public FloorplanLinkerNodeProvider getFloorplanLinker();
	public LatticePointNodeProvider getLatticePointProvider(String floorplanName);
	public String getDefaultFloorplanName();
}
