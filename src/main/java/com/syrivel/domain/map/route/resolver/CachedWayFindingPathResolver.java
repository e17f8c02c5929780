/*
 * Answers booth-to-booth way-finding requests through a two-level cache keyed first by the start
 * booth's foreign ID and then by the destination's, and can write that cache to a stream and read
 * it back. A cache hit passes the stored path to the query factory as a cached query, a miss
 * builds a fresh way-finding query, and either result is stored back. Paths that start from a raw
 * map position go straight to the factory and are never cached.
 */
package com.syrivel.domain.map.route.resolver;

import com.syrivel.domain.entity.Booth;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.route.PathCollection;
import com.syrivel.domain.map.route.query.PathQuery;
import com.syrivel.domain.map.route.query.PathQueryFactory;
import com.syrivel.domain.map.utils.ISerializable;
import com.syrivel.domain.map.utils.SerializeStream;

import java.util.HashMap;
import java.util.Map;

public class CachedWayFindingPathResolver implements WayFindingPathResolver, ISerializable {
	private Map<String, Map<String, PathCollection>> cachedQuery;
	private Map<MapPosition, Map<String, PathCollection>> cachedMapPositionQuery;
	private PathQueryFactory queryFactory;

	public CachedWayFindingPathResolver(PathQueryFactory queryFactory) {
		this.cachedQuery = new HashMap<String, Map<String, PathCollection>>();
		this.cachedMapPositionQuery = new HashMap<MapPosition, Map<String, PathCollection>>();
		this.queryFactory = queryFactory;
	}

	@Override
	public void serialize(SerializeStream stream) {
		// Entries are counted first so the stream opens with the total number of records, which
		// deserialize uses as its loop bound.
		int externalPathCount = 0;

		for(Map.Entry<String, Map<String, PathCollection>> pathMap : cachedQuery.entrySet()) {
			externalPathCount+=pathMap.getValue().entrySet().size();
		}
		stream.writeInt(externalPathCount);

		for(Map.Entry<String, Map<String, PathCollection>> pathMap : cachedQuery.entrySet()) {
			for(Map.Entry<String, PathCollection> pathCollection : pathMap.getValue().entrySet()) {
				// Each record is the start key, then the destination key, then the path's own
				// serialized form, and deserialize must read them in that exact order.
				stream.writeString(pathMap.getKey());
				stream.writeString(pathCollection.getKey());
				pathCollection.getValue().serialize(stream);
			}
		}
	}

	@Override
	public void deserialize(SerializeStream stream) {
		int pathMapSize = stream.readInt();

		for(int i = 0; i < pathMapSize; i++) {
			String mainKey = stream.readString();
			String subKey = stream.readString();
			PathCollection collection = new PathCollection();
			collection.deserialize(stream);
			// Records are merged into whatever is already cached, so a record whose keys already
			// exist overwrites that entry.
			addPathToCache(mainKey, subKey, collection);
		}
	}

	private void addPathToCache(String mainKey, String subKey, PathCollection collection) {
		if (!cachedQuery.containsKey(mainKey)) {
			cachedQuery.put(mainKey, new HashMap<String, PathCollection>());
		}

		Map<String, PathCollection> pathCollectionMap = cachedQuery.get(mainKey);
		if (pathCollectionMap.containsKey(mainKey)) {
			pathCollectionMap.remove(subKey);
		}

		// Map.put replaces any existing path for the same destination key.
		pathCollectionMap.put(subKey, collection);
	}

	@Override
	public PathCollection resolveWayFinding(Booth startPoint, Booth destination) {
		PathQuery query = null;

		if (cachedQuery.containsKey(startPoint.getForeignID())) {
			Map<String, PathCollection> startPoiResolver = cachedQuery.get(startPoint.getForeignID());
			if (startPoiResolver.containsKey(destination.getForeignID())) {
				query = queryFactory.createCachedQuery(startPoiResolver.get(destination.getForeignID()));
			}
		}

		if (query == null) {
			query = queryFactory.createWayFindingQuery(startPoint, destination);
		}

		PathCollection resultPath = query.execute().getResultPath();
		// The result is stored even on a cache hit, so the entry becomes whatever the cached query
		// returned.
		addPathToCache(startPoint.getForeignID(), destination.getForeignID(), resultPath);

		return resultPath;
	}

	@Override
	public PathCollection resolveWayFinding(MapPosition startPoint, Booth destination) {
		PathCollection resultPath = queryFactory.createWayFindingQuery(startPoint, destination).execute().getResultPath();

		return resultPath;
	}
}
