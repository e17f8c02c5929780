/*
 * Steps through a PathCollection chain to the next leg on another floorplan.
 */
package com.syrivel.domain.map.route;

public class PathCollectionUtils {
	public static PathCollection.PathNode moveToNextFloorplan(PathCollection.PathNode currentProcessing) {
		String currentFloroplan = currentProcessing.getData().getFloorplanName();

		// Starting from the first of legs on A, A, B it stops at the B node; null if no later
		// floorplan follows.
		while(currentProcessing != null && currentProcessing.getData().getFloorplanName().equals(currentFloroplan)) {
			currentProcessing = currentProcessing.next();
		}
		return currentProcessing;
	}
}
