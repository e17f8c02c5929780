package com.syrivel.infrastructure.android.view.opengl.transformation;

/**
 * Concrete of {@link IPointStrategy IPointStrategy} that rotate points relatively to the origin of the mapview.
 * 
 * @see com.syrivel.infrastructure.android.view.opengl.transformation.TransformationFactory TransformationFactory
 * 
 */
public class RotationStrategy implements IPointStrategy{

	/**
	 * Stored in radians. At the default of 0 every point is left unchanged.
	 */
	private float angle = 0;

	protected RotationStrategy() {
	};

	/**
	 * Takes degrees and converts them once, so the compute methods can pass the value straight to
	 * sin and cos.
	 */
	public void setAngle(float angle) {
		this.angle = (float) Math.toRadians(angle);
	}

	@Override
	public float computeX(float x, float y) {
		// Standard 2D rotation about the origin. At 90 degrees, (1, 0) becomes (0, 1).
		return x * (float) Math.cos(angle) - y * (float) Math.sin(angle);
	}

	@Override
	public float computeY(float x, float y) {
		return x * (float) Math.sin(angle) + y * (float) Math.cos(angle);
	}
}
