package com.syrivel.atouch.infrastructure.map.mapprovider;

import com.syrivel.domain.map.utils.Rect;

/**
 * Interface to implement classes which will provide floorplan size information. The default class to use
 * is a {@link CachedMapSizeProvider} created with the {@link MapSizeFactory}
 *
 * @see CachedMapSizeProvider
 * @see MapSizeFactory
 */
public interface MapAreaSizeProvider {
    /**
     * Retrieves the floorplan size.
     *
     * @param floorplanId the Id of the floorplan which has to be retrieved
     * @return the rect of the floorplan
     */
    Rect getFloorplanRect(String floorplanId);
}
