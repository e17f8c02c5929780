/*
 * Places one non-scalable image at a fixed center. The image is given either as a resource id or
 * as an image name, depending on which constructor was used. It reports empty bounds and never
 * registers a hit, and its rotate, scale and translate methods leave it unchanged.
 */
package com.syrivel.infrastructure.android.view.map.shape;

import android.graphics.RectF;

import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;

public class SimpleImageShape extends OpenGLBasedDynamicShape {
	private PointF center;
	private ShapeFactory shapeFactory;
	private int imageID;
	private String imageName;
	
	public SimpleImageShape(final MapViewLayout mapViewLayout,
			ShapeFactory shapeFactory, final int imageID, final PointF center) {
		super(mapViewLayout);		
		this.shapeFactory = shapeFactory;
		this.imageID = imageID;
		this.center = center;
	}	
	
	public SimpleImageShape(final MapViewLayout mapViewLayout,
			ShapeFactory shapeFactory, final String imageName, final PointF center) {
		super(mapViewLayout);		
		this.shapeFactory = shapeFactory;
		this.imageName = imageName;
		this.center = center;
	}

	@Override
	public RectF getBounds() {
		return new RectF();
	}

	@Override
	public boolean hitTest(float x, float y) {
		return false;
	}

	@Override
	public void rotate(float angleDegree) {

	}

	@Override
	public void scale(float sx) {

	}

	@Override
	public void translate(float tx, float ty) {

	}

	@Override
	protected void buildShapes() {
		OpenGLShape imageShape;
		
		// A null name means the resource-id constructor was used. The name constructor leaves
		// imageID at 0, and that value is not read.
		if (imageName == null){
			imageShape = shapeFactory.createNotScalableImage(imageID,
					center);
		}else{
			imageShape = shapeFactory.createNotScalableImage(imageName,
					center);
		}		
		
		addShape(imageShape);
	}
}
