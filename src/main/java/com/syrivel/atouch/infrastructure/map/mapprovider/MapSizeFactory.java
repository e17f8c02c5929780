package com.syrivel.atouch.infrastructure.map.mapprovider;

import android.content.Context;

/**
 * Factory for the {@link MapAreaSizeProvider} implementing the internal implementations
 */
public class MapSizeFactory {

    /**
     * The implemented {@link MapAreaSizeProvider}
     *
     * @param ctx a context
     * @return the {@link MapAreaSizeProvider} implementation needed in the app.
     */
    public static MapAreaSizeProvider newProvider(Context ctx) {
        MapAreaSizeProvider openGlMapAreaSizeProvider = new OpenGlMapAreaSizeProvider(ctx);
        // Each call returns a new provider with an empty cache; keep the instance to benefit from
        // caching.
        return new CachedMapSizeProvider(openGlMapAreaSizeProvider);
    }
}
