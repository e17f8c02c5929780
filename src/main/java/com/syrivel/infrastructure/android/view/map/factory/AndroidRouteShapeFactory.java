/*
 * Builds the shapes for showing a route on the map: path segments colored by visited state, booth
 * and next-stop icons, hall-change markers, the user's position, and whole-route composite shapes.
 * Leaf shapes get the map view and the OpenGL shape factory, plus a drawable or a color read from
 * resources at call time. The two createRouteShape overloads and createDestinationRouteShape pass
 * this factory itself into the composite shape. The overloads also supply a strategy whose
 * user-marker method calls the leaf point methods here, and the two overloads differ in that
 * strategy. The map view comes from setMapView and must be stored before shapes are made, or they
 * receive null.
 */
package com.syrivel.infrastructure.android.view.map.factory;

import android.content.res.Resources;

import com.syrivel.android.R;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.factory.RouteShapeFactory;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.shape.DynamicShape;
import com.syrivel.domain.map.shape.Shape;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;
import com.syrivel.infrastructure.android.view.map.shape.BoothOverlayIconShape;
import com.syrivel.infrastructure.android.view.map.shape.NullShape;
import com.syrivel.infrastructure.android.view.map.shape.RouteDestinationShape;
import com.syrivel.infrastructure.android.view.map.shape.RoutePathShape;
import com.syrivel.infrastructure.android.view.map.shape.RouteShape;
import com.syrivel.infrastructure.android.view.map.shape.SimpleImageShape;
import com.syrivel.infrastructure.android.view.map.shape.UserLocationShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;

import java.util.Arrays;
import java.util.List;

public class AndroidRouteShapeFactory implements RouteShapeFactory {

    private ShapeFactory shapeFactory;

    /**
     * Null until setMapView runs; each view-dependent shape takes the value stored at its
     * creation.
     */
    private MapViewLayout mapView;

    private Resources resources;

    private List<VisitableBooth> routeBooths;

    public AndroidRouteShapeFactory(ShapeFactory shapeFactory,
                                    Resources resources) {

        this.shapeFactory = shapeFactory;
        this.resources = resources;
    }

    @Override
    public Shape createVisitedPathShape(List<FloorplanPath> path) {

        // Visited and not-visited paths share width 3.5 and a final flag of false; only the color
        // read from resources differs.
        int color = resources.getColor(R.color.map_route_visited_path_color);

        return new RoutePathShape(shapeFactory, path, color, mapView, 3.5f, false);
    }

    @Override
    public Shape createNotVisitedPathShape(List<FloorplanPath> path) {

        int color = resources.getColor(R.color.map_route_not_visited_path_color);

        return new RoutePathShape(shapeFactory, path, color, mapView, 3.5f, false);
    }

    @Override
    public Shape createLocationToNextBoothPathShape(FloorplanPath path) {

        int color = resources.getColor(R.color.map_route_not_visited_path_color);

        // The single path from the user's location to the next booth is wrapped in a one-element
        // list. It is drawn wider than the route paths, 5.5 against 3.5, and with the final flag
        // set to true.
        return new RoutePathShape(
                shapeFactory,
                Arrays.asList(path),
                color,
                mapView,
                5.5f,
                true
        );
    }

    @Override
    public Shape createRouteShape(List<FloorplanPath> paths,
                                  List<VisitableBooth> boothSequence,
                                  final VisitableBooth currentUserLocationBooth,
                                  VisitableBooth nextBooth) {

        // overlayCurrentPosition is true only for the booth equal to currentUserLocationBooth.
        // When that booth is null, it is false for every booth.
        RouteShape.RouteShapeDrawerStrategy strategy = new RouteShape.RouteShapeDrawerStrategy() {

            @Override
            public Shape createUserPositionShape(PointF pointF) {

                // The marker follows the state of the booth the user is at: if isVisited() returns
                // true the visited point is drawn, otherwise the not-visited point.
                return (currentUserLocationBooth.isVisited())
                        ? createUserLocationVisitedPoint(pointF)
                        : createUserLocationNotVisitedPoint(pointF);
            }

            @Override
            public boolean overlayCurrentPosition(VisitableBooth booth) {

                return currentUserLocationBooth != null && currentUserLocationBooth.equals(booth);
            }
        };

        // In this overload, nextBooth is the third argument; the overload taking a MapPosition
        // passes the current booth there instead.
        return new RouteShape(
                paths,
                boothSequence,
                nextBooth,
                this,
                strategy
        );
    }

    @Override
    public Shape createDestinationRouteShape(List<FloorplanPath> paths,
                                             List<VisitableBooth> boothSequence,
                                             VisitableBooth currentUserLocationBooth) {

        // The destination variant takes no strategy, only the paths, the booth sequence, the
        // current booth and this factory.
        return new RouteDestinationShape(paths, boothSequence, currentUserLocationBooth, this);
    }

    @Override
    public Shape createUnvisitedNextStopIcon(PointF screenPosition) {

        // An unvisited next stop and a visited next stop differ only in drawable; both are placed
        // at the given screen position.
        return new SimpleImageShape(
                mapView,
                shapeFactory,
                R.drawable.nav_next_stop_unvisited,
                screenPosition
        );
    }

    @Override
    public Shape createVisitedNextStopIcon(PointF screenPosition) {

        return new SimpleImageShape(
                mapView,
                shapeFactory,
                R.drawable.nav_next_stop_visited,
                screenPosition
        );
    }

    @Override
    public Shape createRouteShape(List<FloorplanPath> paths,
                                  List<VisitableBooth> boothSequence,
                                  MapPosition currentUserLocation,
                                  VisitableBooth currentUserLocationBooth) {

        // In this overload the marker is always the visited point. overlayCurrentPosition returns
        // false for every booth, so no booth is overlaid with the user's position.
        RouteShape.RouteShapeDrawerStrategy strategy = new RouteShape.RouteShapeDrawerStrategy() {

            @Override
            public Shape createUserPositionShape(PointF screenPosition) {

                return createUserLocationVisitedPoint(screenPosition);
            }

            @Override
            public boolean overlayCurrentPosition(VisitableBooth booth) {

                return false;
            }
        };

        // currentUserLocationBooth fills the slot that the other overload gives to nextBooth.
        return new RouteShape(paths, boothSequence, currentUserLocationBooth, this, strategy);
    }

    @Override
    public Shape createNextHallShape(PointF screenPosition) {

        // The next-hall and previous-hall markers are simple images at a screen position and
        // differ only in drawable.
        return new SimpleImageShape(
                mapView,
                shapeFactory,
                R.drawable.nav_steps_next_hall,
                screenPosition
        );
    }

    @Override
    public Shape createVisitedBoothIcon(String boothNumber) {

        // Booth icons are placed by booth number rather than by screen position; visited and
        // to-visit icons differ only in drawable.
        return new BoothOverlayIconShape(mapView, shapeFactory, boothNumber, R.drawable.nav_visited);
    }

    @Override
    public Shape createNotVisitedBoothIcon(String boothNumber) {

        return new BoothOverlayIconShape(mapView, shapeFactory, boothNumber, R.drawable.nav_to_visit);
    }

    @Override
    public Shape createPreviousHallShape(PointF screenPosition) {

        return new SimpleImageShape(
                mapView,
                shapeFactory,
                R.drawable.nav_steps_previous_hall,
                screenPosition
        );
    }

    @Override
    public Shape createUserLocationVisitedPoint(PointF screenPosition) {

        // Called by the route strategies above and by callers of the factory; the visited and
        // not-visited markers differ only in drawable.
        return new SimpleImageShape(
                mapView,
                shapeFactory,
                R.drawable.nav_i_am_here_visited,
                screenPosition
        );
    }

    @Override
    public Shape createUserLocationNotVisitedPoint(PointF screenPosition) {

        return new SimpleImageShape(
                mapView,
                shapeFactory,
                R.drawable.nav_i_am_here_unvisited,
                screenPosition
        );
    }

    @Override
    public Shape createUserLocationShape(GeolocationPosition geolocationPosition) {

        // Uses the same arrow and no-arrow drawables as the browsing-mode user location, with the
        // map position derived from the geolocation. The position must be non-null, because
        // getAccuracy is called on it.
        return new UserLocationShape(
                mapView,
                shapeFactory,
                MapPosition.newPosition(geolocationPosition),
                geolocationPosition,
                geolocationPosition.getAccuracy(),
                R.drawable.geo_i_am_here_arrow,
                R.drawable.geo_i_am_here_no_arrow
        );
    }


    @Override
    public Shape newNullShape() {
        return new NullShape();
    }

    @Override
    public DynamicShape newNullDynamicShape() {
        // Returns the shared constant rather than a new object, unlike newNullShape.
        return DynamicShape.NULL;
    }

    /**
     * Must be called before shapes are built for them to receive a view.
     */
    public void setMapView(MapViewLayout mapView) {
        this.mapView = mapView;
    }
}
