package com.syrivel.infrastructure.android.view.opengl.shapeprovider;

import com.syrivel.infrastructure.android.view.opengl.iterator.ShapeIterator;

/**
 * Gives every shape to render, in drawing order.
 */
public interface AllShapesProvider {

	/**
	 * ShapeRenderer calls this on each frame, initing and drawing in iterator order.
	 */
	ShapeIterator pullAllShapes();
}
