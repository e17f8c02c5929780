/*
 * Turns each FloorplanPath into one OpenGL line primitive with a shared color and width, with or
 * without an arrow depending on includeArrow. Each primitive is queued through addShape, so
 * OpenGLBasedShape.draw puts it on the map as an ordinary, non-marker shape.
 */
package com.syrivel.infrastructure.android.view.map.shape;

import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;

public class RoutePathShape extends
		OpenGLBasedShape {

	private ShapeFactory shapeFactory;
	private int pathColor;
	private Iterable<FloorplanPath> paths;
	private float lineWidth;
	private boolean includeArrow;

	public RoutePathShape(ShapeFactory shapeFactory, Iterable<FloorplanPath> paths, int pathColor, MapViewLayout viewLayout, float lineWidth, boolean includeArrow) {
		super(viewLayout);
		this.shapeFactory = shapeFactory;
		this.paths = paths;
		this.pathColor = pathColor;
		this.lineWidth = lineWidth;
		this.includeArrow = includeArrow;
	}

	@Override
	protected void buildShapes() {
		// The loop makes one primitive per path, so an empty iterable produces no shapes.
		for (FloorplanPath path : paths) {
		    OpenGLShape pathShape = null;
		    if(includeArrow){
		        pathShape = shapeFactory.createLinePathWithArrow(path.getPath(), pathColor, lineWidth);
		    }else{
		        pathShape = shapeFactory.createLinePath(path.getPath(), pathColor, lineWidth);
		    }
		    
		    addShape(pathShape);
		}
	}

}
