/*
 * A mutable float point of the map, compared and hashed by its two coordinates.
 */
package com.syrivel.domain.map.utils;

/**
 * A point of the floor-plan map, in float coordinates.
 */
public class PointF implements Cloneable {

	/** Stands for "no point" (compared by reference). */
	public static final PointF NULL_POINT = new PointF(Float.NaN, Float.NaN);

	public float x;
	public float y;

	public PointF() {}

	public PointF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public PointF(PointF p) {
		this(p.x, p.y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(PointF p) {
		set(p.x, p.y);
	}

	public void offset(float dx, float dy) {
		x += dx;
		y += dy;
	}

	/**
	 * Compares with ==, so a point with a NaN coordinate, such as NULL_POINT, equals no point, not
	 * even itself.
	 */
	public final boolean equals(float x, float y) {
		return this.x == x && this.y == y;
	}

	public float length() {
		return length(x, y);
	}

	public static float length(float x, float y) {
		// Math.hypot does not overflow or underflow on the intermediate squares, as x * x + y * y
		// can.
		return (float) Math.hypot(x, y);
	}

	@Override
	public PointF clone() {
		return new PointF(x, y);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PointF && equals(((PointF) o).x, ((PointF) o).y);
	}

	@Override
	public int hashCode() {
		return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
	}

	@Override
	public String toString() {
		return "PointF(" + x + ", " + y + ")";
	}
}
