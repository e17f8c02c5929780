package com.syrivel.infrastructure.android.view.opengl.shapeprovider;

import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;

/**
 * Indexed source of the shapes drawn on a surface.
 */
public interface ShapeProvider {

	/**
	 * Takes a boxed Integer index.
	 */
	OpenGLShape getShape(Integer shapeIndex);

	int getShapeCount();
}
