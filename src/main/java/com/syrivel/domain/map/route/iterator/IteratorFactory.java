/*
 * Builds the serializable iterators that decide the order of booth visits, starting either from a
 * given booth or from a map position.
 */
package com.syrivel.domain.map.route.iterator;

import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.coordinate.MapCoordinate;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.provider.FloorplanProvider;
import com.syrivel.domain.map.route.resolver.BoothResolver;

import java.util.List;

public class IteratorFactory {

	public SerializableIterator<VisitableBooth> createBoothIterator(List<VisitableBooth> orderedBoothList, VisitableBooth startBooth, BoothResolver resolver, FloorplanProvider floorplanProvider){
		// The start booth comes back first from next() and is removed from the candidates, so it
		// is never visited a second time.
		return new BoothResolverIterator(orderedBoothList, startBooth, resolver, floorplanProvider);
	}
	
	public SerializableIterator<VisitableBooth> createBoothIterator(List<VisitableBooth> orderedBoothList, MapPosition startPos, BoothResolver resolver, FloorplanProvider floorplanProvider){
		// A new MapCoordinate is built from the position, and the iterator moves that coordinate
		// to each booth it returns.
		return new BoothResolverIterator(orderedBoothList, new MapCoordinate(startPos.getX(), startPos.getY(), startPos.getFloorplanName()), resolver, floorplanProvider);
	}
	
}
