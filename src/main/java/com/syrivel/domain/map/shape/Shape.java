/*
 * Declares the basic drawing contract: draw, clear, and replacement by another shape.
 */
package com.syrivel.domain.map.shape;

public interface Shape {
	public void draw();
	public void clear();
	public void replaceWith(Shape replacement);
}
