/*
 * Draws one non-scaling image centered on a named booth, using the map view to locate the booth
 * and the shape factory to create the image. The icon is queued as an ordinary, non-marker shape
 * for OpenGLBasedShape.draw to push onto the map.
 */
package com.syrivel.infrastructure.android.view.map.shape;

import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;

public class BoothOverlayIconShape extends OpenGLBasedShape {

    private int imageID;
    private String boothToOverlay;
    private MapViewLayout mapView;
    private ShapeFactory shapeFactory;
    
    public BoothOverlayIconShape(MapViewLayout mapViewView, ShapeFactory shapeFactory, String boothToOverlay, int imageID) {
        super(mapViewView);
        this.mapView = mapViewView;
        this.shapeFactory = shapeFactory;
        this.boothToOverlay = boothToOverlay;
        this.imageID = imageID;
    }

    @Override
    protected void buildShapes() {
        PointF boothCenter = mapView.findBoothCenter(boothToOverlay);
        // NULL_POINT is the sentinel for a booth that cannot be found, and it is compared by
        // reference; in that case no shape is queued and draw adds nothing.
        if(boothCenter != PointF.NULL_POINT){
            OpenGLShape redIcon = shapeFactory.createNotScalableImage(imageID, boothCenter);
            addShape(redIcon);
        }
    }
}
