package com.syrivel.infrastructure.android.view.map.shape;

import com.syrivel.android.R;
import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;

public class UserPositionToFirstBoothShape extends OpenGLBasedShape {

	private final ShapeFactory shapeFactory;
	private final FloorplanPath paths;
	private final int pathColor;
	private final float lineWidth;
	private final VisitableBooth nextBooth;

	public UserPositionToFirstBoothShape(final MapViewLayout mapViewLayout,
			ShapeFactory shapeFactory, final FloorplanPath paths,
			final int pathColor, final float lineWidth,
			final VisitableBooth nextBooth) {
		super(mapViewLayout);

		this.shapeFactory = shapeFactory;
		this.paths = paths;
		this.pathColor = pathColor;
		this.lineWidth = lineWidth;
		this.nextBooth = nextBooth;

	}

	@Override
	protected void buildShapes() {

		addShape(shapeFactory.createLinePathWithArrow(paths.getPath(),
				pathColor, lineWidth));

		addShape(shapeFactory.createNotScalableImage(
				R.drawable.nav_i_am_here_unvisited, paths.getFirstPoint()));

		int imageId = 0;

		// Both branches overwrite the initial 0, so a visited booth gets the visited next-stop
		// image and any other booth gets the unvisited one.
		if (nextBooth.isVisited()) {
			imageId = R.drawable.nav_next_stop_visited;
		} else {
			imageId = R.drawable.nav_next_stop_unvisited;
		}

		addShape(shapeFactory.createNotScalableImage(imageId,
				paths.getLastPoint()));

	}

}
