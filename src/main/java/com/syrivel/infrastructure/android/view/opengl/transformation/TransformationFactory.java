package com.syrivel.infrastructure.android.view.opengl.transformation;

/**
 * Static Factory Class of {@link IPointStrategy IPointStrategy} implementations
 * 
 */
public class TransformationFactory {

	// ********************************************************* \\
	// * NULL EFFECT STRATEGY \\
	// ********************************************************* \\
	private static IPointStrategy nullStrategy = new NullStrategy();

	/**
	 * Default Strategy of the class that does not transform points
	 * 
	 * @return the default non transforming point strategy
	 */
	public static IPointStrategy createNull() {
		// Every call returns the same shared instance. The other factory methods build a new
		// instance on each call.
		return nullStrategy;
	}

	// ********************************************************* \\
	// * TRANSLATE ELEMENTS STRATEGY \\
	// ********************************************************* \\

	/**
	 * @see TranslationStrategy#computeX(float, float)
	 * @see TranslationStrategy#computeY(float, float)
	 * @param offsetX
	 * @param offsetY
	 * @return a <code>TranslationStrategy</code>
	 */
	public static IPointStrategy createTranslate(float offsetX, float offsetY) {
		// A fresh instance per call, because TranslationStrategy has public setters and a shared
		// one could be changed by any holder.
		TranslationStrategy eltStrategy = new TranslationStrategy();
		eltStrategy.setOffsetX(offsetX);
		eltStrategy.setOffsetY(offsetY);
		return eltStrategy;
	}

	// ********************************************************* \\
	// * LINEAR SCALE ELEMENTS STRATEGY \\
	// ********************************************************* \\

	/**
	 * @see ScaleStrategy#computeX(float, float)
	 * @see ScaleStrategy#computeY(float, float)
	 * @param scaleFactor
	 * @return a <code>ScaleStrategy</code>
	 */
	public static IPointStrategy createScaleStrategy(float scaleFactor) {
		ScaleStrategy scaleStrategy = new ScaleStrategy();
		// The factory passes the factor through unchanged.
		scaleStrategy.setScale(scaleFactor);
		return scaleStrategy;
	}

	// ********************************************************* \\
	// * ROTATION ELEMENTS STRATEGY \\
	// ********************************************************* \\

	/**
	 * @see RotationStrategy#computeX(float, float)
	 * @see RotationStrategy#computeY(float, float)
	 * @param angle
	 *            the rotation angle in degrees
	 * @return a <code>RotationStrategy</code>
	 */
	public static IPointStrategy createRotationStrategy(float angle) {
		RotationStrategy strategy = new RotationStrategy();
		// The angle is given in degrees here. setAngle converts it to radians.
		strategy.setAngle(angle);
		return strategy;
	}

	// ********************************************************* \\
	// * STRATEGIES STACK ELEMENTS STRATEGY \\
	// ********************************************************* \\

	/**
	 * @see TransformationStackStrategy#computeX(float, float)
	 * @see TransformationStackStrategy#computeY(float, float)
	 * @param strategies
	 *            the list of all strategies
	 * @return a <code>TransformationStackStrategy</code>
	 */
	public static IPointStrategy createStackStrategy(IPointStrategy... strategies) {
		// The strategies run in the order they are passed. With no arguments the stack returns its
		// input unchanged.
		return new TransformationStackStrategy(strategies);
	}
}
