/*
 * Holds one leg of a route drawn on a single floorplan: an ordered array of points, the floorplan
 * name, and the kind of each end (a map location or a jump to another floorplan). Instances come
 * from the static factories; the no-argument constructor exists so newFromStream can fill an
 * object through deserialize. serialize and deserialize must stay mirror images, since
 * PathCollection writes and reads many paths back-to-back on one stream.
 */
package com.syrivel.domain.map.route;

import com.syrivel.domain.map.utils.ISerializable;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.domain.map.utils.Rect;
import com.syrivel.domain.map.utils.SerializeStream;

/**
 * Data structure to hold a Path that can be drawn on canvas
 */
public class FloorplanPath implements ISerializable {
	/**
	 * Constants are stored by name (toString on write, valueOf on read), so renaming one makes
	 * previously serialized paths unreadable.
	 */
	public static enum WayFindingPathPointType {
		START, // | Point type connected to specific location on map.
		END, //   | Point type connected to specific location on map.
		WARP_NEXT, //      | Point type connected to a Floorplan.
		WARP_PREVIEW //    | Point type connected to a Floorplan.
	}

	// ========================================================================
	// Static
	// ========================================================================
	public static final FloorplanPath newNullPath() {
		// Empty point array with START/END types and an empty name; isEmpty reports true for it.
		return new FloorplanPath(
				WayFindingPathPointType.START,
				WayFindingPathPointType.END,
				new PointF[0], "");
	}

	public static final FloorplanPath newFromStream(SerializeStream ss) {
		FloorplanPath fpp = new FloorplanPath();
		fpp.deserialize(ss);

		return fpp;
	}

	public static final FloorplanPath newPath(WayFindingPathPointType startPointType, WayFindingPathPointType endPointType, PointF[] path, String floorplanName) {
		return new FloorplanPath(startPointType, endPointType, path, floorplanName);
	}

	public boolean isEmpty() {
		// A null array counts as empty, just like a zero-length one.
		return path == null || path.length == 0;
	}

	private FloorplanPath(WayFindingPathPointType startPointType, WayFindingPathPointType endPointType, PointF[] path, String floorplanName) {
		this.startPointType = startPointType;
		this.endPointType = endPointType;
		this.path = path;
		this.floorplanName = floorplanName;
	}
	private FloorplanPath() {
		/* Serialize/Deserialize Only */
	}

	// ========================================================================
	// Public Methods
	// ========================================================================
	public String getFloorplanName() {
		return floorplanName;
	}

	public PointF[] getPath() {
		return this.path;
	}

	public WayFindingPathPointType getStartPointType() {
		return startPointType;
	}

	public WayFindingPathPointType getEndPointType() {
		return endPointType;
	}

	public PointF getFirstPoint() {
		// On an empty path a fresh PointF from the no-argument constructor is returned instead of
		// failing, so callers such as PathCollection.overlay need no check.
		if(isEmpty())
			return new PointF();

		return path[0];
	}

	public PointF getLastPoint() {
		if(isEmpty())
			return new PointF();

		return path[path.length - 1];
	}

	@Override
	public void serialize(SerializeStream ss) {
		// An empty path writes only the count 0; the types and name are omitted, and deserialize
		// restores START, END and an empty name for it.
		if(isEmpty()) {
			ss.writeInt(0);
			return;
		}

		// Layout: point count, then x and y floats per point, then start type name, end type name
		// and floorplan name (null becomes empty). For two points that is one int, four floats and
		// three strings.
		ss.writeInt(path.length);
		for (PointF pointF : path) {
			ss.writeFloat(pointF.x);
			ss.writeFloat(pointF.y);
		}

		ss.writeString(getStartPointType().toString());
		ss.writeString(getEndPointType().toString());
		ss.writeString(floorplanName == null ? "" : floorplanName);

	}

	@Override
	public void deserialize(SerializeStream ss) {
		int n = ss.readInt();
		// The array is allocated before the zero check, so an empty result holds a zero-length
		// array rather than null.
		this.path = new PointF[n];
		if(n == 0) {
			this.startPointType = WayFindingPathPointType.START;
			this.endPointType = WayFindingPathPointType.END;
			this.floorplanName = "";
			return;
		}
		for (int i = 0; i != n; ++i) {
			this.path[i] = new PointF(ss.readFloat(), ss.readFloat());
		}

		this.startPointType = WayFindingPathPointType.valueOf(ss.readString());
		this.endPointType = WayFindingPathPointType.valueOf(ss.readString());
		this.floorplanName = ss.readString();
	}

	@Override
	public String toString() {
		return path.toString();
	}

	/**
	 * Scans each point for extremes; for points (1,2) and (3,0) the Rect is built from 1, 0, 3, 2
	 * as minX, minY, maxX, maxY.
	 */
	public Rect getBounds() {
		float minX, minY, maxX, maxY;
		minY 	= minX 		= Float.MAX_VALUE;
		maxY 	= maxX		= Float.MIN_VALUE;

		for (PointF p : path) {
			minY = Math.min(minY, p.y);
			minX = Math.min(minX, p.x);
			maxX = Math.max(maxX, p.x);
			maxY = Math.max(maxY, p.y);
		}

		return new Rect(minX, minY, maxX, maxY);
	}

	// ========================================================================
	// Private Fields
	// ========================================================================
	private WayFindingPathPointType startPointType;
	private WayFindingPathPointType endPointType;
	private PointF[] path;
	private String floorplanName;
}
