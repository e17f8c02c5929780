/*
 * Base class for map shapes made of OpenGL primitives. A subclass's buildShapes queues primitives
 * through addShape or addMarkerShape, and draw then hands each queue to the matching MapViewLayout
 * method and moves it to a rendered list. clear removes the rendered primitives from the map view,
 * and replaceWith runs clear followed by the replacement's draw inside one executeBatchUpdate
 * call.
 */
package com.syrivel.infrastructure.android.view.map.shape;

import com.syrivel.domain.map.shape.Shape;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;

import java.util.ArrayList;
import java.util.List;

public abstract class OpenGLBasedShape implements Shape{
	
	/**
	 * Each kind keeps a pending list, filled by buildShapes, and a rendered list, which clear
	 * walks to remove shapes from the map view.
	 */
	private List<OpenGLShape> otherNotRenderedShape;
	private List<OpenGLShape> otherRenderedShape;
	
	private List<OpenGLShape> markerNotRenderedShape;
	private List<OpenGLShape> markerRenderedShape;
	
	private MapViewLayout mapView;

	protected OpenGLBasedShape(MapViewLayout mapView) {
		otherNotRenderedShape = new ArrayList<OpenGLShape>();
		otherRenderedShape = new ArrayList<OpenGLShape>();
		markerNotRenderedShape = new ArrayList<OpenGLShape>();
		markerRenderedShape = new ArrayList<OpenGLShape>();
		this.mapView = mapView;
	}

	protected void addShape(OpenGLShape shape){
		otherNotRenderedShape.add(shape);
	}
	
	protected void addMarkerShape(OpenGLShape shape){
		markerNotRenderedShape.add(shape);
	}

	public void clear() {
		for (OpenGLShape shape : otherRenderedShape) {
			mapView.removeShape(shape);
		}
		for (OpenGLShape shape : markerRenderedShape) {
			mapView.removeMarkerShape(shape);
		}
		otherRenderedShape.clear();
	}

	public void draw() {
		buildShapes();
		
		// Marker primitives are added to the map view before ordinary ones.
		for (OpenGLShape shape : markerNotRenderedShape) {
			mapView.addMarkerShape(shape);
		}
		markerRenderedShape.addAll(markerNotRenderedShape);
		markerNotRenderedShape.clear();
		
		for (OpenGLShape shape : otherNotRenderedShape) {
			mapView.addShape(shape);
		}
		otherRenderedShape.addAll(otherNotRenderedShape);
		otherNotRenderedShape.clear();
	}
	
	@Override
    public void replaceWith(final Shape replacement) {
	    mapView.executeBatchUpdate(new Runnable() {

            @Override
            public void run() {
                clear();
                replacement.draw();
            }
        });
    }

	protected abstract void buildShapes();

}
