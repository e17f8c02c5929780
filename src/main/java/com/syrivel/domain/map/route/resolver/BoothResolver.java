/*
 * Declares how to choose the next booth to visit, given a position and a set of candidate booths.
 */
package com.syrivel.domain.map.route.resolver;

import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.coordinate.MapCoordinate;

public interface BoothResolver {
	VisitableBooth resolveNextBooth(MapCoordinate position, Iterable<VisitableBooth> availableBooth);
}
