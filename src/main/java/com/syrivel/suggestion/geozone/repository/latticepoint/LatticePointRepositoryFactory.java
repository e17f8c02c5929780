/*
 * Creates a lattice-point repository rooted at the app's release root path and wraps it in a
 * CachedGeoZoneRepository, so each call yields a new repository with its own empty cache.
 */
package com.syrivel.suggestion.geozone.repository.latticepoint;

import android.content.Context;

import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.suggestion.geozone.repository.AbstractRepositoryFactory;
import com.syrivel.suggestion.geozone.repository.GeoZoneRepository;

public class LatticePointRepositoryFactory extends AbstractRepositoryFactory {

    public GeoZoneRepository newLatticePointRepository(Context context) {
        return newCachedRepository(new LatticePointRepository(context, FileUtils.getReleaseRootPath(context)), context);
    }
}
