/*
 * Keeps a route's legs as an append-only doubly linked chain of FloorplanPath nodes, in insertion
 * order. insert appends after currentInsertNode, the tail, and bumps nodeCount; iteration,
 * serialization and the floorplan queries all walk from head along next links. Nodes are exposed
 * so callers can step forward and back across legs, as PathCollectionUtils does.
 */
package com.syrivel.domain.map.route;

import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.utils.ISerializable;
import com.syrivel.domain.map.utils.SerializeStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Basic Datastructure holding list of path across floorplan
 *
 */
public class PathCollection implements ISerializable, Iterable<FloorplanPath> {
	private PathNode head;
	private PathNode currentInsertNode;
	private int nodeCount = 0;

	public boolean isEmpty() {
		return nodeCount == 0;
	}

	/**
	 * Requires a non-empty collection; head is null until the first insert.
	 */
	public FloorplanPath getFirst() {
		return head.getData();
	}

	public PathNode getHead() {
		return head;
	}

	@Override
	public void serialize(SerializeStream ss) {
		// The count comes first so deserialize knows how many paths to read back.
		ss.writeInt(nodeCount);

		for(FloorplanPath path : this)
			path.serialize(ss);
	}

	@Override
	public void deserialize(SerializeStream ss) {
		// Paths are appended to whatever is already held, so reading into a used collection
		// extends it.
		int n = ss.readInt();
		for(int i = 0; i != n; ++i) {
			insert(FloorplanPath.newFromStream(ss));
		}
	}

	public List<FloorplanPath> getPathsForFloorplan(String floorplanName) {
		List<FloorplanPath> path = new ArrayList<FloorplanPath>();
		for(FloorplanPath fp : this) {
			if(floorplanName.equals(fp.getFloorplanName()))
				path.add(fp);
		}

		return path;
	}

	/**
	 * Returns the earliest node whose path is on the named floorplan, or null if none; the name
	 * must not be null.
	 */
	public PathNode getFirstPathOnFloorplan(String floorplanName) {
		PathNode n = head;
		PathNode result = null;
		while(n != null && result == null) {
			if(floorplanName.equals(n.getData().getFloorplanName())) {
				result = n;
			}
			n = n.next();
		}

		return result;
	}

	public class PathNode {
		private FloorplanPath data;

		private PathNode next;
		private PathNode previous;

		PathNode(FloorplanPath data) {
			this.data = data;
		}

		/**
		 * Sets both links so the chain can be walked either way.
		 */
		void attachNext(PathNode n) {
			this.next = n;
			n.previous = this;
		}

		public PathNode next() {
			return next;
		}

		public PathNode previous() {
			return previous;
		}

		public FloorplanPath getData() {
			return data;
		}
	}

	@Override
	public Iterator<FloorplanPath> iterator() {
		return new Iterator<FloorplanPath>() {
			private PathNode current = head;
			@Override
			public boolean hasNext() {
				return current != null;
			}

			@Override
			public FloorplanPath next() {
				FloorplanPath r = current.getData();
				current = current.next();
				return r;
			}

			@Override
			public void remove() {

			}
		};
	}

	public void insert(FloorplanPath path) {
		if(head == null) {
			head = new PathNode(path);
			currentInsertNode = head;
		} else {
			currentInsertNode.attachNext(new PathNode(path));
			currentInsertNode = currentInsertNode.next();
		}
		nodeCount++;
	}

	/**
	 * True as soon as the position overlays the first or last point of any path, checked against
	 * that path's floorplan; inner points are not tested.
	 */
	public boolean overlay(MapPosition position) {
		for(FloorplanPath path: this) {
			if(position.overlay(path.getFirstPoint(), path.getFloorplanName()) || position.overlay(path.getLastPoint(), path.getFloorplanName()))
				return true;
		}
		return false;
	}
}
