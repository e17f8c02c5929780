/*
 * Creates DynamicShape markers for a Marker at a MapPosition, creates a MarkerDataProvider, and
 * takes the MapViewLayout through setMapView. Null shapes come from NullShapeFactory, and this
 * factory alone here depends on android infrastructure types.
 */
package com.syrivel.domain.map.factory;

import com.syrivel.domain.entity.Marker;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.shape.DynamicShape;
import com.syrivel.infrastructure.android.dataprovider.MarkerDataProvider;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;

public interface MarkerShapeFactory extends NullShapeFactory
{
    DynamicShape        newMarker         (MapPosition position, Marker marker);

    MarkerDataProvider newMarkerProvider ();

    void                setMapView        (MapViewLayout mapView);
}
