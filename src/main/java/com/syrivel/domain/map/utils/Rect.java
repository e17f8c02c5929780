/*
 * A mutable rectangle held by its four edges. Width and height are right minus left and bottom
 * minus top, so they turn negative when the edges are given in reverse; nothing reorders them.
 */
package com.syrivel.domain.map.utils;

/**
 * A rectangle of the floor-plan map, in float coordinates.
 */
public class Rect {

	public float left;
	public float top;
	public float right;
	public float bottom;

	public Rect() {}

	public Rect(float left, float top, float right, float bottom) {
		set(left, top, right, bottom);
	}

	public void set(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public float width() {
		return right - left;
	}

	public float height() {
		return bottom - top;
	}

	public float centerX() {
		return (left + right) / 2;
	}

	public float centerY() {
		return (top + bottom) / 2;
	}

	public boolean contains(float x, float y) {
		// Half-open: left and top edges are inside, right and bottom are not, so Rect(0, 0, 10,
		// 10) holds (0, 0) but not (10, 5).
		return x >= left && x < right && y >= top && y < bottom;
	}

	@Override
	public String toString() {
		return "Rect(" + left + ", " + top + ", " + right + ", " + bottom + ")";
	}
}
