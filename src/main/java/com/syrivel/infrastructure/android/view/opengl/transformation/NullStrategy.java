package com.syrivel.infrastructure.android.view.opengl.transformation;

/**
 * Concrete of {@link IPointStrategy IPointStrategy} that does not transform points
 * 
 * @see com.syrivel.infrastructure.android.view.opengl.transformation.TransformationFactory TransformationFactory
 */
public class NullStrategy implements IPointStrategy {

	/**
	 * Only the factory builds this, and it shares one instance, which works because the strategy
	 * holds no state.
	 */
	protected NullStrategy() {
	}

	@Override
	public float computeX(float x, float y) {
		// The y input is ignored and x is passed through unchanged.
		return x;
	}

	@Override
	public float computeY(float x, float y) {
		return y;
	}
}
