/*
 * Groups a route into one shape stack: a line for each path, then a marker image at each path's
 * first point.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import com.syrivel.domain.map.route.FloorplanPath;

public class RouteWayOpenGLShape extends OpenGLShapeStack {

	private final ShapeFactory shapeFactory;
	private final Iterable<FloorplanPath> paths;
	private final int pathColor;
	private int pointImageID;

	public RouteWayOpenGLShape(ShapeFactory shapeFactory, Iterable<FloorplanPath> paths, int pathColor, int pointImageID) {
		this.shapeFactory = shapeFactory;
		this.paths = paths;
		this.pathColor = pathColor;
		this.pointImageID = pointImageID;
		buildChildrenShape();
	}
	
	/**
	 * Two separate passes put every line ahead of every marker in the stack, so paths is iterated
	 * twice and must yield the same items both times.
	 */
	public void buildChildrenShape() {
		for (FloorplanPath path : paths) {
			addShape(shapeFactory.createLinePath(path.getPath(), pathColor, 3.5f));
		}
		
		for (FloorplanPath path : paths) {
			addShape(shapeFactory.createNotScalableImage(pointImageID, path.getFirstPoint()));
		}
	}

}
