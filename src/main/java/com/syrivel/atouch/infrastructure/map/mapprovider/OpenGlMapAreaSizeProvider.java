package com.syrivel.atouch.infrastructure.map.mapprovider;

import android.content.Context;

import com.syrivel.domain.map.provider.FloorplanProvider;
import com.syrivel.domain.map.utils.Rect;
import com.syrivel.infrastructure.android.floorplan.AndroidFloorplanProvider;

/**
 * The default implementation for the {@link MapAreaSizeProvider}. It gets the floorplan size from a
 * {@link FloorplanProvider}
 */
class OpenGlMapAreaSizeProvider implements MapAreaSizeProvider {

    private final FloorplanProvider androidFloorplanProvider;

    /**
     * Creates a new instance of the class, by building a provider for floorplans
     *
     * @param ctx a context, used by the floorplan provider
     */
    OpenGlMapAreaSizeProvider(Context ctx) {
        // One floorplan provider per instance, reused for every lookup.
        androidFloorplanProvider = new AndroidFloorplanProvider(ctx);
    }


    @Override
    public Rect getFloorplanRect(String Id) {
        // Nothing is cached here; every call reaches the floorplan provider, and caching is added
        // by CachedMapSizeProvider.
        return androidFloorplanProvider.getFloorplanRect(Id);
    }
}
