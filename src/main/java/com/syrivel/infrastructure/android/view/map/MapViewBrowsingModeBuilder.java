/*
 * Builds the browsing-mode map screen inside a given ViewGroup and keeps the pieces that callers
 * need afterwards. buildInto empties the group, inflates the map layout into it, and then wires
 * the search component, the map view with its presenter, and the way-finding, save-finding and
 * context-menu components. Each component shares one EventBus, ViewEventFactory and MapUIService
 * and is plugged into the bus as it is made. The getters return the presenter, context-menu
 * component and map view created by the last buildInto call, and return null if it has not been
 * called.
 */
package com.syrivel.infrastructure.android.view.map;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrivel.android.R;
import com.syrivel.common.event.EventBus;
import com.syrivel.domain.map.builder.MapDialogBuilder;
import com.syrivel.domain.map.builder.MapNotificationBuilder;
import com.syrivel.domain.map.factory.MarkerShapeFactory;
import com.syrivel.domain.map.presenter.MapViewBrowsingModePresenter;
import com.syrivel.domain.map.service.MapUIService;
import com.syrivel.domain.proxy.AnnotationInvocationHandler;
import com.syrivel.infrastructure.android.floorplan.shapeprovider.CompiledShapeProviderFactory;
import com.syrivel.infrastructure.android.utils.MethodCommandResolverFactory;
import com.syrivel.infrastructure.android.view.map.builder.AndroidMapDialogBuilder;
import com.syrivel.infrastructure.android.view.map.builder.AndroidMapNotificationBuilder;
import com.syrivel.infrastructure.android.view.map.component.BrowsingModeContextMenuComponent;
import com.syrivel.infrastructure.android.view.map.component.SaveFindingComponent;
import com.syrivel.infrastructure.android.view.map.component.WayFindingComponent;
import com.syrivel.infrastructure.android.view.map.factory.AndroidBrowsingModeShapeFactory;
import com.syrivel.infrastructure.android.view.map.factory.AndroidMapViewContextMenuFactory;
import com.syrivel.infrastructure.android.view.map.factory.MarkerFactory;
import com.syrivel.infrastructure.android.view.map.factory.ViewEventFactory;
import com.syrivel.infrastructure.android.view.map.utils.MetaPointService;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;

public class MapViewBrowsingModeBuilder {

    /**
     * These fields are only assigned inside buildInto and initMapView, so they stay null until
     * buildInto has run.
     */
    private BrowsingModeContextMenuComponent contextMenuComponent;
    private MapNotificationBuilder notificationBuilder;
    private EventBus eventBus;
    private MapUIService mapService;
    private ViewEventFactory viewEventFactory;
    private MapViewBrowsingModePresenter browsingModePresenter;
    private MapViewLayout mapView;

    public MapViewBrowsingModeBuilder(ViewEventFactory viewEventFactory, EventBus eventBus, MapUIService mapService) {
        this.viewEventFactory = viewEventFactory;
        this.eventBus = eventBus;
        this.mapService = mapService;
    }

    /**
     * Returns this so the caller can chain a getter straight after building. Calling it again on
     * the same group discards the old child views and replaces every stored component.
     */
    public MapViewBrowsingModeBuilder buildInto(ViewGroup view) {
        view.removeAllViews();
        // Created before initMapView and the way-finding component because both receive this same
        // notification builder.
        notificationBuilder = new AndroidMapNotificationBuilder(view.getContext());
        // The dialog builder is wrapped in a proxy that implements MapDialogBuilder, with a
        // command resolver built for stat sending. The context menu gets the proxy, not the plain
        // Android builder.
        MapDialogBuilder dialogBuilder = AnnotationInvocationHandler.createProxy(
                        new AndroidMapDialogBuilder(view.getContext(), new MetaPointService(view.getContext()), viewEventFactory, eventBus),
                        MapDialogBuilder.class,
                MethodCommandResolverFactory.createStatSenderCommandResolver(view.getContext())
        );
        // Inflation must come before the search component and initMapView, because initMapView
        // looks up R.id.map_control among the inflated views.
        LayoutInflater.from(view.getContext()).inflate(R.layout.map_layout, view);

        initMapSearchComponent(view);

        initMapView(view);

        WayFindingComponent wayFindingComponent = new WayFindingComponent(view.getContext(), mapService, notificationBuilder, viewEventFactory, eventBus);
        eventBus.plug(wayFindingComponent);

        SaveFindingComponent saveFindingComponent = new SaveFindingComponent(view.getContext());
        eventBus.plug(saveFindingComponent);
        // The flag comes from the boolean resource feature_way_finding_activated and is passed
        // unchanged to the context-menu component.
        boolean waypointLinkOnlyByProximityActivated = view.getResources().getBoolean(R.bool.feature_way_finding_activated);
        AndroidMapViewContextMenuFactory contextMenuBuilder = new AndroidMapViewContextMenuFactory(view, eventBus, viewEventFactory);
        contextMenuComponent = new BrowsingModeContextMenuComponent(view.getContext(), contextMenuBuilder, dialogBuilder, mapService,
                waypointLinkOnlyByProximityActivated, viewEventFactory);
        eventBus.plug(contextMenuComponent);

        return this;
    }

    private void initMapSearchComponent(ViewGroup view) {
        new MapSearchComponent(view, viewEventFactory, eventBus).buildView();
    }

    /**
     * The presenter is made first because MapViewLayout takes it and registers itself as its view.
     * The two shape factories need the map view, but the presenter is built from them, so they are
     * created without it and given it through setMapView once the layout exists.
     */
    private void initMapView(ViewGroup view) {
        ViewGroup mapControlView = (ViewGroup) view.findViewById(R.id.map_control);
        // Clears whatever sits in the map_control container so only the new map view is hosted
        // there.
        mapControlView.removeAllViews();

        ShapeFactory shapeFactory = new ShapeFactory(view.getContext());

        int wayFindingColor = ContextCompat.getColor(view.getContext(), R.color.map_way_finding_path_color);

        AndroidBrowsingModeShapeFactory browsingModeShapeFactory = new AndroidBrowsingModeShapeFactory(shapeFactory, wayFindingColor);
        MarkerShapeFactory markerShapeFactory = new MarkerFactory(shapeFactory);

        browsingModePresenter = new MapViewBrowsingModePresenter(view.getContext(), mapService,
                browsingModeShapeFactory, notificationBuilder, markerShapeFactory, viewEventFactory, eventBus);
        mapView = new MapViewLayout(view.getContext(),
                CompiledShapeProviderFactory.newBuilder(view.getContext()),
                shapeFactory, browsingModePresenter, viewEventFactory, eventBus);
        mapControlView.addView(mapView);
        browsingModeShapeFactory.setMapView(mapView);
        markerShapeFactory.setMapView(mapView);
        eventBus.plug(mapView);
        eventBus.plug(browsingModePresenter);
    }

    public MapViewBrowsingModePresenter getBrowsingModePresenter() {
        return browsingModePresenter;
    }

    public BrowsingModeContextMenuComponent getBrowsingModeContextMenuComponent() {
        return contextMenuComponent;
    }

    public MapViewLayout getMapView() {
        return mapView;
    }
}
