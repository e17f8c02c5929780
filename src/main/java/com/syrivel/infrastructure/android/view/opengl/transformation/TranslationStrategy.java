package com.syrivel.infrastructure.android.view.opengl.transformation;

/**
 * Concrete of {@link IPointStrategy IPointStrategy} that translate points using and <code>offsetX</code> and <code> offSetY </code> parameters.
 * 
 * @see com.syrivel.infrastructure.android.view.opengl.transformation.TransformationFactory TransformationFactory
 * 
 */
public class TranslationStrategy implements IPointStrategy{

	/**
	 * Both offsets default to 0, so a new instance is an identity transform until they are set.
	 */
	private float offsetX;
	private float offsetY;

	/**
	 * Get the current value for offsetX
	 * 
	 * @return offsetX value
	 */
	public float getOffsetX() {
		return offsetX;
	}

	/**
	 * Set the value for offsetX
	 * 
	 * @param offsetX the value you want to set offsetX to
	 * @return TranslationStrategy
	 */
	public TranslationStrategy setOffsetX(float offsetX) {
		// Returns this so the two setters can be chained.
		this.offsetX = offsetX;
		return this;
	}

	/**
	 * Get the current value for offsetY
	 * 
	 * @return offsetY value
	 */
	public float getOffsetY() {
		return offsetY;
	}

	/**
	 * Set the value for offsetY
	 * 
	 * @param offsetY the value you want to set offsetY to
	 * @return TranslationStrategy
	 */
	public TranslationStrategy setOffsetY(float offsetY) {
		this.offsetY = offsetY;
		return this;
	}

	/** 
	 * 
	 * @param x input x
	 * @return transformed x (x + offsetX)
	 */
	@Override
	public float computeX(float x, float y) {
		// The y input is ignored. Only offsetX shifts the result.
		return x + offsetX;
	}
	
	/** 
	 * 
	 * @param y input y
	 * @return transformed y (y + offsetY)
	 */
	@Override
	public float computeY(float x, float y) {
		// The x input is ignored. Only offsetY shifts the result.
		return y + offsetY;
	}
}
