/*
 * Builds an ordered list of points for iteration or conversion to an array. Prepend and append
 * skip a point equal to the current first or last point, and both return this for chaining.
 */
package com.syrivel.domain.map.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PointFCollection implements Iterable<PointF> {
	private List<PointF> pointFList = new ArrayList<>();

	public PointFCollection() {}

	public PointFCollection(PointF[] points) {
		// Points from the array are added as given, with no duplicate check.
		pointFList.addAll(Arrays.asList(points));
	}

	public PointFCollection prepend(float x, float y) {
		// Only the current first point is compared, so an equal point deeper in the list is still
		// inserted; an empty list always accepts the point.
		if (pointFList.size() == 0 || !pointFList.get(0).equals(x, y))
			pointFList.add(0, new PointF(x, y));
		return this;
	}

	public PointFCollection append(float x, float y) {
		if (pointFList.size() == 0 || !pointFList.get(pointFList.size() - 1).equals(x, y))
			pointFList.add(new PointF(x, y));
		return this;
	}

	public PointF[] toArray() {
		// Returns a new array on each call; later changes to the collection do not show in it.
		return pointFList.toArray(new PointF[0]);
	}

	public boolean isEmpty() {
		return pointFList.isEmpty();
	}

	@Override
	public Iterator<PointF> iterator() {
		return pointFList.iterator();
	}
}
