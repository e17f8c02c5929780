package com.syrivel.infrastructure.android.view.map.shape;

import com.syrivel.domain.map.shape.DynamicShape;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;

/**
 * An {@link OpenGLBasedShape} that can be moved, hidden and hit-tested on the map.
 */
public abstract class OpenGLBasedDynamicShape extends OpenGLBasedShape implements DynamicShape {

	/**
	 * Shapes start visible; setVisible only stores the flag and redraws nothing.
	 */
	private boolean visible = true;

	protected OpenGLBasedDynamicShape(MapViewLayout mapView) {
		super(mapView);
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}
}
