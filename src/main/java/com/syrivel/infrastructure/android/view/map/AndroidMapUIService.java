/*
 * Android side of the map service, built around the owning Activity. It supplies map code with a
 * provider factory, floorplan provider, persistent storage, coordinate builder, way-finding
 * queries and booth or geozone positions. The data provider factory, floorplan provider and
 * storage are created on first request and then reused, so later callers share one instance.
 * Position resolvers, meta point services and query factories are created anew on each call.
 */
package com.syrivel.infrastructure.android.view.map;

import android.app.Activity;

import com.syrivel.domain.map.builder.MapCoordinateBuilder;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.factory.MapDataProviderFactory;
import com.syrivel.domain.map.provider.FloorplanProvider;
import com.syrivel.domain.map.route.query.PathQuery;
import com.syrivel.domain.map.route.query.PathQueryFactory;
import com.syrivel.domain.map.service.MapUIService;
import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.MapPositionResolver;
import com.syrivel.infrastructure.android.floorplan.AndroidFloorplanProvider;
import com.syrivel.infrastructure.android.utils.SerializerFactory;
import com.syrivel.infrastructure.android.view.map.factory.AndroidMapDataProviderFactory;
import com.syrivel.infrastructure.android.view.map.utils.MetaPointService;

import org.apache.commons.lang.ArrayUtils;

public class AndroidMapUIService implements MapUIService {
    /**
     * Key under which the default floorplan id is saved, returned by getDefaultFloorplanBundleKey.
     */
    public static final String DEFAULT_FLOORPLAN_SAVED_KEY = "default.floorplan.id";
    private Activity owner;
    private IBundle locationSerializer;
    private AndroidFloorplanProvider currentFloorplanProvider;
    private AndroidMapDataProviderFactory androidMapDataProviderFactory;

    public AndroidMapUIService(Activity owner) {
        this.owner = owner;
    }

    public MapDataProviderFactory getProviderFactory() {
        if (androidMapDataProviderFactory == null) {
            androidMapDataProviderFactory = new AndroidMapDataProviderFactory(owner);
        }

        return androidMapDataProviderFactory;
    }

    public FloorplanProvider getFloorplanProvider() {
        // Created once; the coordinate builder and way-finding queries below all reuse this same
        // provider.
        if (currentFloorplanProvider == null) {
            currentFloorplanProvider = new AndroidFloorplanProvider(owner);
        }

        return currentFloorplanProvider;
    }

    public IBundle getPersistentStorage() {
        if (locationSerializer == null) {
            // Built from the application context, not from the Activity itself.
            locationSerializer = SerializerFactory.createLocationSerializer(owner.getApplicationContext());
        }

        return locationSerializer;
    }

    public boolean floorplanExist(String floorplanName) {
        // Uses exact equals matching against the provider's floorplan names, and
        // ArrayUtils.contains returns false for a null array.
        return ArrayUtils.contains(getFloorplanProvider().getFloorplanNames(), floorplanName);
    }

    public MapCoordinateBuilder createCoordinateBuilder() {
        // A new builder is made on each call, but every builder wraps the shared floorplan
        // provider.
        return new MapCoordinateBuilder(getFloorplanProvider());
    }

    public boolean availableMetaPointIsEmpty() {
        // Builds the whole meta point layer list from the base context only to test whether it is
        // empty.
        return new MetaPointService(owner.getBaseContext()).buildMetaPointsLayersList().isEmpty();
    }

    public PathQuery createNewWayFindingQuery(MapPosition fromMapPosition, MapPosition toMapPosition) {
        // Combines the shared floorplan provider with a fresh resolver over the Activity.
        return new PathQueryFactory(getFloorplanProvider(), new MapPositionResolver(owner))
                .createWayFindingQuery(fromMapPosition, toMapPosition);
    }


    public MapPosition resolveBoothPosition(String boothId) {
        return new MapPositionResolver(owner).newPositionFromBooth(boothId);
    }

    public MapPosition resolveGeozonePosition(String geozoneId) {
        return new MapPositionResolver(owner).newPositionFromGeozone(geozoneId);
    }

    /**
     * Overload that also passes a floorplan foreign id to the resolver.
     */
    public MapPosition resolveGeozonePosition(String floorplanForeignId, String geozoneId) {
        return new MapPositionResolver(owner).newPositionFromGeozone(floorplanForeignId, geozoneId);
    }

    @Override
    public String getDefaultFloorplanBundleKey() {
        return DEFAULT_FLOORPLAN_SAVED_KEY;
    }

}
