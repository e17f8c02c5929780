package com.syrivel.infrastructure.android.view.opengl.transformation;

/**
 * Concrete of {@link IPointStrategy IPointStrategy} that scales points relatively to the origin of the mapview.
 * 
 * @see com.syrivel.infrastructure.android.view.opengl.transformation.TransformationFactory TransformationFactory
 */
public class ScaleStrategy implements IPointStrategy {

	private float scale = 1;

	protected ScaleStrategy() {
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	@Override
	public float computeX(float x, float y) {
		return x * scale;
	}

	@Override
	public float computeY(float x, float y) {
		return y * scale;
	}
}
