/*
 * Supplies the Android map view's marker shapes, null shapes and a marker data provider through
 * the domain MarkerShapeFactory interface. The map view is set by setMapView after construction,
 * so that call must come first: newMarkerProvider reads the map view's context, and newMarker
 * passes the current map view into every MarkerShape.
 */
package com.syrivel.infrastructure.android.view.map.factory;

import com.syrivel.domain.entity.Marker;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.factory.MarkerShapeFactory;
import com.syrivel.domain.map.shape.DynamicShape;
import com.syrivel.domain.map.shape.Shape;
import com.syrivel.infrastructure.android.dataprovider.MarkerDataProvider;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;
import com.syrivel.infrastructure.android.view.map.shape.MarkerShape;
import com.syrivel.infrastructure.android.view.map.shape.NullShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;

public class MarkerFactory implements MarkerShapeFactory {

	/**
	 * Null until setMapView runs; newMarker hands it to each MarkerShape as it stands at that
	 * moment.
	 */
	private MapViewLayout mapView;
	private ShapeFactory shapeFactory;
	
	public MarkerFactory(ShapeFactory shapeFactory) {
		this.shapeFactory = shapeFactory;
	}
	
	@Override
	public DynamicShape newMarker(MapPosition mapPosition, Marker marker) {
		return new MarkerShape(mapView,shapeFactory, mapPosition, marker);
	}
	
	@Override
	public Shape newNullShape() {
		return new NullShape();
	}
	
	@Override
	public MarkerDataProvider newMarkerProvider() {
		return new MarkerDataProvider(mapView.getContext());
	}

	@Override
	public void setMapView(MapViewLayout mapView) {
		this.mapView = mapView;
	}
	
	@Override
	public DynamicShape newNullDynamicShape() {
		// Returns the shared DynamicShape.NULL constant, while newNullShape builds a new NullShape
		// on each call.
		return DynamicShape.NULL;
	}
}
