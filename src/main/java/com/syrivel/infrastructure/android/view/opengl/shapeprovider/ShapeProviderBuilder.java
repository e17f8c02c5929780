package com.syrivel.infrastructure.android.view.opengl.shapeprovider;

/**
 * Builds the shape provider of a floor-plan from its identifier.
 *
 * @param <T> the kind of shape provider built
 */
public interface ShapeProviderBuilder<T extends ShapeProvider> {

	/**
	 * T lets callers keep the concrete provider type built for each identifier.
	 */
	T buildShapeProviderForIdentifier(String identifier);
}
