/*
 * Declares the shapes drawn while browsing the map: shared, user, lost-user and search locations,
 * plus way-finding paths. Location shapes come back as DynamicShape, the search and path shapes as
 * plain Shape, and null shapes come from NullShapeFactory.
 */
package com.syrivel.domain.map.factory;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.shape.DynamicShape;
import com.syrivel.domain.map.shape.Shape;

public interface BrowsingModeShapeFactory extends NullShapeFactory
{
    DynamicShape newSharedLocationShape(SharedLocation sharedLocation);

    DynamicShape newUserLocationShape(GeolocationPosition userPosition);

    DynamicShape newUserLocationLost(GeolocationPosition userPosition);

    Shape newSearchLocationShape(MapPosition source);

    /**
     * All the given paths come back as one Shape rather than one per path.
     */
    Shape newWayFindingShape(Iterable<FloorplanPath> paths, boolean renderStartIcon);
}
