/*
 * A path query that holds an already built PathCollection, so execute returns it without searching
 * again.
 */
package com.syrivel.domain.map.route.query;

import com.syrivel.domain.map.route.PathCollection;
import com.syrivel.domain.map.route.PathQueryResult;

public class CachedQuery implements PathQuery {

	private PathCollection queryResult;
	
	public CachedQuery(PathCollection queryResult){
		this.queryResult = queryResult;
	}
	
	@Override
	public PathQueryResult execute() {
		// Each call wraps the same collection in a new result.
		return new PathQueryResult(this.queryResult);
	}
}
