package com.syrivel.atouch.infrastructure.map.mapprovider;

import com.syrivel.domain.map.utils.Rect;

import java.util.HashMap;
import java.util.Map;

/**
 * Decorator class for a {@link MapAreaSizeProvider}. Accessing the floorplan size can be an expensive operation, so
 * this class just provides the caching for it: the size of each floorplan is computed once by the decorated object
 * and then returned from the cache.
 *
 * @see MapAreaSizeProvider
 */
class CachedMapSizeProvider implements MapAreaSizeProvider {

    /**
     * One entry per floorplan ID, never evicted for the lifetime of this provider.
     */
    private Map<String, Rect> cachedResult = new HashMap<>();
    private MapAreaSizeProvider decoratedObject;

    /**
     * Instantiate this decorator class.
     *
     * @param decoratedObject the decorated object
     */
    CachedMapSizeProvider(MapAreaSizeProvider decoratedObject) {
        this.decoratedObject = decoratedObject;
    }

    @Override
    public Rect getFloorplanRect(String Id) {
        // containsKey is used instead of a null check, so a null result is cached too and not
        // computed again.
        if (!cachedResult.containsKey(Id)) {
            cachedResult.put(Id, decoratedObject.getFloorplanRect(Id));
        }
        return cachedResult.get(Id);
    }
}
