/*
 * Contract for route queries: execute runs the search and returns a PathQueryResult.
 */
package com.syrivel.domain.map.route.query;

import com.syrivel.domain.map.route.PathQueryResult;

public interface PathQuery {
	PathQueryResult execute();
}
