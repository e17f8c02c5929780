/*
 * Null-object query whose execute always reports no result without reading any map data.
 */
package com.syrivel.domain.map.route.query;

import com.syrivel.domain.map.route.PathQueryResult;

class NullWayFindingQuery implements PathQuery {

	@Override
	public PathQueryResult execute() {
		return PathQueryResult.NO_RESULT_QUERY;
	}

}
