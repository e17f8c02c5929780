package com.syrivel.infrastructure.android.view.opengl.shape.filter;

import com.syrivel.infrastructure.android.view.opengl.shape.CompiledMetaPointOpenGLShape;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the meta-point types (layers) the user chose to show; only those are rendered.
 */
public class MetaPointFilter {

	/**
	 * Starts empty, so no meta-point renders until its type is shown.
	 */
	private final Set<Short> visibleMetaPoints = new HashSet<Short>();

	MetaPointFilter() {
	}

	public void showMetaPoint(short metaPointID) {
		// Showing a type twice stores it once; hiding an unknown type does nothing.
		visibleMetaPoints.add(metaPointID);
	}

	public void hideMetaPoint(short metaPointID) {
		visibleMetaPoints.remove(metaPointID);
	}

	public boolean canBeRendered(CompiledMetaPointOpenGLShape shape) {
		return visibleMetaPoints.contains(shape.getMetaPointType());
	}
}
