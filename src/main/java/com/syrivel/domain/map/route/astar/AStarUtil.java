package com.syrivel.domain.map.route.astar;

public class AStarUtil {

	/**
	 * @return the Euclidean distance between the points (x1, y1) and (x2, y2)
	 */
	public static float resolveDistanceBetweenPoints(float x1, float y1, float x2, float y2) {
		float x = x1 - x2;
		float y = y1 - y2;
		// Example: (0, 0) to (3, 4) gives 5.
		return (float) Math.sqrt(x * x + y * y);
	}
}
