/*
 * Declares the shapes drawn in route mode: the user location and its visited or unvisited point,
 * visited and unvisited paths and booth icons, next-stop icons, hall shapes and whole route
 * shapes. Visited and not-visited variants come in pairs, so a caller picks one per state. Booth
 * icons are keyed by a microlocation String, and point icons by a PointF.
 */
package com.syrivel.domain.map.factory;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.shape.Shape;
import com.syrivel.domain.map.utils.PointF;

import java.util.List;

public interface RouteShapeFactory extends NullShapeFactory
{
    Shape createUserLocationShape(GeolocationPosition userGeolocationPosition);

    Shape createUserLocationVisitedPoint(PointF userPosition);

    Shape createUserLocationNotVisitedPoint(PointF userPosition);

    Shape createVisitedPathShape(List<FloorplanPath> floorplanPaths);

    Shape createVisitedBoothIcon(final String microlocation);

    Shape createNotVisitedPathShape(List<FloorplanPath> floorplanPaths);

    Shape createNotVisitedBoothIcon(String microlocation);

    Shape createVisitedNextStopIcon(final PointF position);

    Shape createUnvisitedNextStopIcon(final PointF position);

    Shape createNextHallShape(PointF position);

    Shape createPreviousHallShape(PointF position);

    /**
     * Overloads the method below and is told apart by its third parameter, a VisitableBooth here
     * and a MapPosition there. This one takes all paths, the stops not yet visited, and the next
     * and current booth.
     */
    Shape createRouteShape(final List<FloorplanPath> allPaths, final List<VisitableBooth> notVisitedFloorplanStops,
                           final VisitableBooth nextBooth, final VisitableBooth currentBooth);

    /**
     * Takes the walked path, every stop, the user's MapPosition and the destination booth.
     */
    Shape createRouteShape(final List<FloorplanPath> walkedPath, final List<VisitableBooth> allStops,
                           final MapPosition userPosition, final VisitableBooth destination);

    /**
     * Returns one Shape for the way-finding path, the stops not yet visited and the target booth.
     */
    Shape createDestinationRouteShape(final List<FloorplanPath> wayFindingPath, final List<VisitableBooth> notVisitedStops,
                                      final VisitableBooth visitableBooth);

    Shape createLocationToNextBoothPathShape(FloorplanPath currentPath);
}
