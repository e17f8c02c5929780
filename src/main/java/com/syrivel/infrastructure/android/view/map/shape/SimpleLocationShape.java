/*
 * Draws a single non-scalable image, chosen by resource id, at a map position. All fields are
 * final and set once. Each buildShapes call turns the position into a point and passes it with the
 * id to the shape factory.
 */
package com.syrivel.infrastructure.android.view.map.shape;

import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;

public class SimpleLocationShape extends OpenGLBasedShape {
 
	private final MapPosition coordinates;
	private final int imageID;
	private final ShapeFactory shapeFactory;
	
	public SimpleLocationShape(MapViewLayout mapViewLayout,
			ShapeFactory shapeFactory, MapPosition coordinates, int imageID) {
		super(mapViewLayout);
		
		this.shapeFactory = shapeFactory;
		this.imageID = imageID;
		this.coordinates = coordinates;
	}

	@Override
	protected void buildShapes() {
		
		PointF centerPoint = new PointF(coordinates.getX(), coordinates.getY());		
		
		addShape(shapeFactory.createNotScalableImage(imageID, centerPoint));
	}
}
