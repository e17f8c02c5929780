/*
 * Each call returns a new MetaPointFilter, whose constructor other packages cannot reach.
 */
package com.syrivel.infrastructure.android.view.opengl.shape.filter;

public class FilterFactory {

	public static MetaPointFilter createMetaPointFilter() {
		return new MetaPointFilter();
	}
}
