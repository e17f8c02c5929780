/*
 * Draws the user's own location in one of two modes, fixed by the constructor. In position-lost
 * mode it draws a single marker image. In normal mode it draws an accuracy circle plus a marker,
 * and the GeolocationPosition picks the marker: a rotated one when a bearing exists, a plain one
 * otherwise. Every part goes into the shapes list, which translate, rotate and setVisible walk.
 * Only the accuracy circle reacts to scale.
 */
package com.syrivel.infrastructure.android.view.map.shape;

import android.graphics.RectF;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;

import java.util.ArrayList;
import java.util.List;

public class UserLocationShape extends OpenGLBasedDynamicShape {

	/**
	 * Both colors share the same RGB. The fill has alpha 0xAA, so it is partly transparent, while
	 * the border is opaque.
	 */
	private static final int CIRCLE_FILL_COLOR = 0xAA8EB6F5;
	private static final int CIRCLE_BORDER_COLOR = 0xFF8EB6F5;

	private final ShapeFactory shapeFactory;
	private GeolocationPosition position;
	private final MapPosition coordinates;
	private final int imageIDPositionLost;
	private final int imageIDWithBearing;
	private int imageIDWithoutBearing;
	private List<OpenGLShape> shapes = new ArrayList<OpenGLShape>();
	private OpenGLShape accuracyCircle;
	private float accuracy;
	private boolean positionLost = false;

	/**
	 * Position-lost mode: positionLost is set and both bearing image ids are 0, so only
	 * imageIDPositionLost is drawn.
	 */
	public UserLocationShape(final MapViewLayout mapViewLayout,
			ShapeFactory shapeFactory, final MapPosition coordinates,
			GeolocationPosition position, float accuracy,
			int imageIDPositionLost) {

		super(mapViewLayout);

		this.shapeFactory = shapeFactory;
		this.position = position;
		this.accuracy = accuracy;
		this.coordinates = coordinates;
		this.imageIDPositionLost = imageIDPositionLost;
		this.positionLost = true;

		this.imageIDWithBearing = 0;
		this.imageIDWithoutBearing = 0;
	}

	/**
	 * Normal mode: positionLost keeps its default of false, and imageIDPositionLost is 0.
	 */
	public UserLocationShape(final MapViewLayout mapViewLayout,
			ShapeFactory shapeFactory, final MapPosition coordinates,
			GeolocationPosition position, float accuracy,
			int imageIDWithBearing, int imageIDWithoutBearing) {

		super(mapViewLayout);

		this.shapeFactory = shapeFactory;
		this.position = position;
		this.accuracy = accuracy;

		this.imageIDWithBearing = imageIDWithBearing;
		this.coordinates = coordinates;
		this.imageIDWithoutBearing = imageIDWithoutBearing;
		this.imageIDPositionLost = 0;
	}

	@Override
	protected void buildShapes() {

		// Cleared so that a rebuild leaves no earlier parts to be moved or shown.
		shapes.clear();

		final PointF centerPoint = new PointF(coordinates.getX(), coordinates.getY());


		if (positionLost) {
			OpenGLShape positionLostShape = shapeFactory
					.createNotScalableImage(imageIDPositionLost, centerPoint);

			shapes.add(positionLostShape);
			addShape(positionLostShape);
		} else {

			// A circle of size 1 scaled by the accuracy value, so its size depends on accuracy
			// alone.
			accuracyCircle = shapeFactory.createCircle(centerPoint, 1,
					CIRCLE_BORDER_COLOR, CIRCLE_FILL_COLOR);
			accuracyCircle.scale(accuracy);

			shapes.add(accuracyCircle);
			addShape(accuracyCircle);

			// The position calls back either rotate with a bearing value or noBearingAvailable.
			// Each handler builds its marker and adds it to both shapes and the base.
			position.applyBearing(new GeolocationPosition.BearingStrategy() {
				
				public void rotate(float value) {
					OpenGLShape newShape = shapeFactory
							.createNotScalableImage(imageIDWithBearing,
									centerPoint, value);
					shapes.add(newShape);
					addShape(newShape);
				}

				public void noBearingAvailable() {
					OpenGLShape noBearingAvailableShape = shapeFactory
							.createNotScalableImage(imageIDWithoutBearing,
									centerPoint);
					shapes.add(noBearingAvailableShape);
					addShape(noBearingAvailableShape);
				}
			});
		}
	}

	public void translate(float tx, float ty) {
		for (OpenGLShape shape : shapes) {
			shape.translate(tx, ty);
		}
	}

	public void rotate(float angleDegree) {
		for (OpenGLShape shape : shapes) {
			shape.rotate(angleDegree);
		}
	}

	/**
	 * Only the accuracy circle follows scaling, so the markers keep their size. In position-lost
	 * mode the circle is never created, so nothing happens.
	 */
	public void scale(float sx) {

		if (accuracyCircle != null) {
			accuracyCircle.scale(sx);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		for (OpenGLShape shape : shapes) {
			shape.setVisible(visible);
		}
	}

	public RectF getBounds() {
		return new RectF();
	}

	public boolean hitTest(float x, float y) {
		return false;
	}

}
