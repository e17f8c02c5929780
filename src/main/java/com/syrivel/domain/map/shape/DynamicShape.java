/*
 * Declares a shape that can be scaled, rotated, moved, hit-tested and shown or hidden, on top of
 * Shape's draw, clear and replace operations, and provides one shared do-nothing instance.
 */
package com.syrivel.domain.map.shape;

import android.graphics.RectF;

public interface DynamicShape extends Shape {
	/**
	 * The NULL instance ignores every transform and drawing call, never reports a hit, reports
	 * itself invisible and returns null bounds, so callers of getBounds must handle null.
	 */
	public static final DynamicShape NULL = new DynamicShape() {

			@Override
			public void translate(float dx, float dy) {
							
			}

			@Override
			public void scale(float scaleFactor) {
							
			}

			@Override
			public void rotate(float angle) {
								
			}

			@Override
			public boolean hitTest(float px, float py) {
				return false;
			}

			@Override
			public void setVisible(boolean visible) {
								
			}

			@Override
			public RectF getBounds() {
				return null;
			}

			@Override
			public boolean isVisible() {
				return false;
			}

			@Override
			public void clear() {
										
			}

			@Override
			public void replaceWith(Shape replacement) {
								
			}

			@Override
			public void draw() {
								
			}
		
        };
        
	public void scale(float scaleFactor);
	public void rotate(float angle);
	public void translate(float dx, float dy);
	
	public boolean hitTest(float px, float py);
	void setVisible(boolean visible);
	public RectF getBounds();
	boolean isVisible();
}
