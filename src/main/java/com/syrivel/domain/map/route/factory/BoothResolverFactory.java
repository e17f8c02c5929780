/*
 * Builds booth resolvers for route planning; the only kind made here is a ClosestBoothResolver
 * bound to the given floorplan provider.
 */
package com.syrivel.domain.map.route.factory;

import com.syrivel.domain.map.provider.FloorplanProvider;
import com.syrivel.domain.map.route.resolver.BoothResolver;
import com.syrivel.domain.map.route.resolver.ClosestBoothResolver;

public class BoothResolverFactory {

	public BoothResolver createClosestBoothResolver(FloorplanProvider floorplanProvider){

		return new ClosestBoothResolver(floorplanProvider);
	} 
	
}
