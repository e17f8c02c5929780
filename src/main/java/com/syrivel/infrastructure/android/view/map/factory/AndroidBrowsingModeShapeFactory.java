/*
 * Builds the shapes drawn on the map in browsing mode: way-finding paths, the user's live or lost
 * position, shared locations, searched locations and null shapes. Each method creates a new shape
 * and passes it the map view, the OpenGL shape factory, and a drawable or color chosen here. The
 * map view is not a constructor argument; it is stored later by setMapView. Shapes built before
 * that call get a null view, and only newWayFindingShape checks for this, returning a null shape
 * instead.
 */
package com.syrivel.infrastructure.android.view.map.factory;

import com.syrivel.android.R;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.factory.BrowsingModeShapeFactory;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.shape.DynamicShape;
import com.syrivel.domain.map.shape.Shape;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;
import com.syrivel.infrastructure.android.view.map.shape.NullShape;
import com.syrivel.infrastructure.android.view.map.shape.SharedLocationShape;
import com.syrivel.infrastructure.android.view.map.shape.SimpleLocationShape;
import com.syrivel.infrastructure.android.view.map.shape.UserLocationShape;
import com.syrivel.infrastructure.android.view.map.shape.WayFindingShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;

public class AndroidBrowsingModeShapeFactory implements BrowsingModeShapeFactory {

    /**
     * Stays null until setMapView runs; each shape receives whatever value is stored when it is
     * created.
     */
    private MapViewLayout mapView;

    private ShapeFactory shapeFactory;

    /**
     * Fixed at construction and passed unchanged to every WayFindingShape this factory builds.
     */
    private int pathColor;

    public AndroidBrowsingModeShapeFactory(ShapeFactory shapeFactory,
                                           int pathColor) {
        this.shapeFactory = shapeFactory;
        this.pathColor = pathColor;
    }

    @Override
    public Shape newWayFindingShape(Iterable<FloorplanPath> paths, boolean isTouchable) {

        // Until setMapView has stored a view, no WayFindingShape is built. A NullShape is returned
        // instead, so the caller still gets a non-null Shape.
        if (mapView == null) {

            return newNullShape();
        }

        return new WayFindingShape(mapView, shapeFactory, paths, pathColor, isTouchable);
    }

    @Override
    public DynamicShape newUserLocationShape(GeolocationPosition location) {

        // Derives the map position from the geolocation with MapPosition.newPosition, then passes
        // the raw position and its accuracy alongside it. Two drawables are given, with and
        // without an arrow. The location must be non-null, because getAccuracy is called on it.
        return new UserLocationShape(
                mapView,
                shapeFactory,
                MapPosition.newPosition(location),
                location,
                location.getAccuracy(),
                R.drawable.geo_i_am_here_arrow,
                R.drawable.geo_i_am_here_no_arrow
        );
    }

    @Override
    public DynamicShape newUserLocationLost(GeolocationPosition lastUserLocation) {

        // Same UserLocationShape type as the live position, but built from the last known position
        // and given only the single position-lost drawable.
        return new UserLocationShape(
                mapView,
                shapeFactory,
                MapPosition.newPosition(lastUserLocation),
                lastUserLocation,
                lastUserLocation.getAccuracy(),
                R.drawable.geo_i_am_here_position_lost
        );
    }

    @Override
    public DynamicShape newSharedLocationShape(SharedLocation sharedLocation) {

        return new SharedLocationShape(mapView, shapeFactory, sharedLocation);
    }

    @Override
    public Shape newSearchLocationShape(MapPosition mapPosition) {

        return new SimpleLocationShape(mapView, shapeFactory, mapPosition, R.drawable.nav_here_m);
    }

    /**
     * Must be called before the view-dependent shapes are created, or those shapes receive a null
     * view.
     */
    public void setMapView(MapViewLayout mapView) {
        this.mapView = mapView;
    }


    @Override
    public Shape newNullShape() {
        return new NullShape();
    }

    @Override
    public DynamicShape newNullDynamicShape() {
        // Returns the shared DynamicShape.NULL constant, whereas newNullShape creates a new
        // NullShape on each call.
        return DynamicShape.NULL;
    }
}
