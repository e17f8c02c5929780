/*
 * Declares path resolution to a destination booth, starting either from another booth or from a
 * map position.
 */
package com.syrivel.domain.map.route.resolver;

import com.syrivel.domain.entity.Booth;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.route.PathCollection;

public interface WayFindingPathResolver {
	PathCollection resolveWayFinding(Booth startPoint, Booth destination);
	PathCollection resolveWayFinding(MapPosition startPoint, Booth destination);
}
