/*
 * Three result categories: location search, way finding, or none.
 */
package com.syrivel.infrastructure.android.activity.map;

public enum ResultCodeType {

	LOCATION_SEARCH_TYPE, WAY_FINDING_TYPE, NONE
	
}
