package com.syrivel.infrastructure.android.view.opengl.transformation;

import java.util.Arrays;
import java.util.List;

/**
 * 
 * Concrete of {@link IPointStrategy IPointStrategy} that applied a successions of transformation to
 * own point instances.
 * 
 * @see com.syrivel.infrastructure.android.view.opengl.transformation.TransformationFactory TransformationFactory
 * 
 */
public class TransformationStackStrategy implements IPointStrategy  {
	private List<IPointStrategy> strategies;

	protected TransformationStackStrategy(IPointStrategy[] strategies) {
		// Arrays.asList returns a view backed by the array, so later writes to the caller's array
		// change the stack.
		this.strategies = Arrays.asList(strategies);
	}

	@Override
	public float computeX(float x, float y) {
		// Each strategy receives the x produced by the one before it.
		for (IPointStrategy st : strategies)
			x = st.computeX(x, y);
		return x;
	}

	@Override
	public float computeY(float x, float y) {
		// Each strategy receives the y produced by the one before it.
		for (IPointStrategy st : strategies)
			y = st.computeY(x, y);
		return y;
	}
}
