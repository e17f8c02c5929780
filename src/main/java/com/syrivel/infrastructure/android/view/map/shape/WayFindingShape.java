/*
 * Draws one way-finding shape per floorplan path, all using the same color and destination-label
 * setting. An empty iterable adds nothing. The iterable is walked again on every buildShapes call,
 * so it must support repeated iteration.
 */
package com.syrivel.infrastructure.android.view.map.shape;

import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;

public class WayFindingShape extends OpenGLBasedShape {

	private ShapeFactory shapeFactory;
	private int pathColor;
	private Iterable<FloorplanPath> paths;
	private final boolean showDestinationLabel;

	public WayFindingShape(final MapViewLayout mapViewLayout,
			ShapeFactory shapeFactory, Iterable<FloorplanPath> paths,
			final int pathColor, final boolean showDestinationLabel) {
		super(mapViewLayout);

		this.shapeFactory = shapeFactory;		
		this.pathColor = pathColor;
		this.paths = paths;
		this.showDestinationLabel = showDestinationLabel;
	
	}

	@Override
	protected void buildShapes() {

		for (final FloorplanPath pathToFirstBooth : paths) {
			addShape(shapeFactory.createWayFindingShape(pathToFirstBooth,
					pathColor, showDestinationLabel));
		}
	}
}
