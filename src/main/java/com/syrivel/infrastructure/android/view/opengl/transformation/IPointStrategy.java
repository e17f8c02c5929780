package com.syrivel.infrastructure.android.view.opengl.transformation;

/**
 * Interface defining the behavior of a transformation. {@link com.syrivel.infrastructure.android.view.opengl.transformation.RotationStrategy RotationStrategy},
 * {@link com.syrivel.infrastructure.android.view.opengl.transformation.ScaleStrategy ScaleStrategy}, {@link com.syrivel.infrastructure.android.view.opengl.transformation.TranslationStrategy TranslationStrategy} and
 * {@link com.syrivel.infrastructure.android.view.opengl.transformation.NullStrategy NullStrategy} are implementation of this interface.
 * 
 * <ul>
 * <li>{@link com.syrivel.infrastructure.android.view.opengl.transformation.NullStrategy NullStrategy} : No point transformation</li>
 * <li>{@link com.syrivel.infrastructure.android.view.opengl.transformation.RotationStrategy RotationStrategy} : Rotate a point relative to the origin of the mapview</li>
 * <li>{@link com.syrivel.infrastructure.android.view.opengl.transformation.ScaleStrategy ScaleStrategy} : Scale the point relative to the origin of the mapview</li>
 * <li>{@link com.syrivel.infrastructure.android.view.opengl.transformation.TranslationStrategy TranslationStrategy} : Translate a point relative to the origin of the mapview</li>
 * </ul>
 * 
 * 
 * <p>
 * To create an instance of this interface, please refer to the static factory class {@link com.syrivel.infrastructure.android.view.opengl.transformation.TransformationFactory}
 * </p>
 */
public interface IPointStrategy {

	/**
	 * Compute the new x value of the input point
	 * 
	 * @param x original x value
	 * @param y original y value
	 * @return new x value
	 */
	public float computeX(float x, float y);

	/**
	 * Compute the new y value of the input point
	 * 
	 * @param x original x value
	 * @param y original y value
	 * @return new y value
	 */
	public float computeY(float x, float y);

}
