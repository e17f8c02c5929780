/*
 * Base for repository factories, letting subclasses wrap a repository in a per-instance cache
 * keyed by plist name.
 */
package com.syrivel.suggestion.geozone.repository;

import android.content.Context;

public abstract class AbstractRepositoryFactory {

    protected GeoZoneRepository newCachedRepository(GeoZoneRepository repository, Context context) {
        return new CachedGeoZoneRepository(repository, context);
    }
}
