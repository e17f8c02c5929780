package com.syrivel.infrastructure.android.view.opengl.shape;

import com.syrivel.domain.map.route.FloorplanPath;

/**
 * A way-finding path on one floor-plan: the line with its direction arrow and, with special markups, the start mark
 * where the path starts at a location and the destination mark where it ends at one (not at a floor change).
 */
public class WayFindingPathOpenGLShape extends OpenGLShapeStack {

	public WayFindingPathOpenGLShape(ShapeFactory shapeFactory, FloorplanPath floorplanPath, int pathColor, boolean isWithSpecialMarkups) {
		// Added first, so the marks come after the line in the stack.
		addShape(shapeFactory.createLinePathWithArrow(floorplanPath.getPath(), pathColor, 3.5f));
		// Without special markups only the line is drawn; a path ending at a floor change gets no
		// destination mark.
		if (isWithSpecialMarkups) {
			if (floorplanPath.getStartPointType() == FloorplanPath.WayFindingPathPointType.START) {
				addShape(shapeFactory.createWayFindingStartShape(floorplanPath.getFirstPoint()));
			}
			if (floorplanPath.getEndPointType() == FloorplanPath.WayFindingPathPointType.END) {
				addShape(shapeFactory.createWayFindingDestinationShape(floorplanPath.getLastPoint(), true));
			}
		}
	}
}
