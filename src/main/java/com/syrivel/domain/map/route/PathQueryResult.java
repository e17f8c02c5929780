/*
 * Wraps a route query's PathCollection; it counts as resolved only when the collection is non-null
 * and holds at least one path.
 */
package com.syrivel.domain.map.route;

public class PathQueryResult {
	public static final PathQueryResult NO_RESULT_QUERY = new PathQueryResult(new PathCollection());

	public PathQueryResult(PathCollection result) {
		this.result = result;
	}
	public PathCollection getResultPath() {
		return this.result;
	}
	public boolean isResolved() {
		return result != null && !result.isEmpty();
	}
	private PathCollection result;
}
