/*
 * Turns geozone clicks on the map into context menus and keeps the user and search positions those
 * menus rely on. A click on a booth looks up its exhibitors and either opens the single
 * exhibitor's menu or a picker list whose items open an exhibitor's menu; a room gets a shorter
 * menu. Menu handlers push events on the project event bus received in listenTo, so listenTo must
 * run before any menu item is clicked. Location updates arrive through that bus and, through the
 * Otto-annotated handler, through the base bus joined in registerEventBus. A swappable location
 * strategy lets a route request wait for the next user-selected position.
 */
package com.syrivel.infrastructure.android.view.map.component;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocationChanged;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.common.event.EventBus;
import com.syrivel.android.uicomponents.entitylistview.items.Exhibitor;
import com.syrivel.domain.entity.Geozone;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.builder.MapDialogBuilder;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.event.EventFactory;
import com.syrivel.domain.map.event.OnBoothSelectionClearedEvent;
import com.syrivel.domain.map.event.OnGeozoneClickedEvent;
import com.syrivel.domain.map.event.OnSearchLocationSelectedEvent;
import com.syrivel.domain.map.event.OnUserLocationSelectedEvent;
import com.syrivel.domain.map.event.OnUserPositionLostEvent;
import com.syrivel.domain.map.factory.MapDataProviderFactory;
import com.syrivel.domain.map.factory.MapViewContextMenuFactory;
import com.syrivel.domain.map.factory.MapViewExhibitorContextMenuCommandFactory;
import com.syrivel.domain.map.listener.GeozoneClickedListener;
import com.syrivel.domain.map.listener.SearchLocationSelectedListener;
import com.syrivel.domain.map.listener.UserLocationSelectedListener;
import com.syrivel.domain.map.listener.UserPositionLostEventListener;
import com.syrivel.domain.map.service.MapUIService;
import com.syrivel.domain.map.utils.MapPositionResolver;
import com.syrivel.domain.menu.ContextMenu;
import com.syrivel.domain.menu.ContextMenuItemClickHandler;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.android.view.map.contextmenu.BrowsingModeContextMenuAggregate;
import com.squareup.otto.Subscribe;

import java.util.List;

public class BrowsingModeContextMenuComponent implements GeozoneClickedListener,
        UserLocationSelectedListener, SearchLocationSelectedListener, UserPositionLostEventListener {

    /**
     * Assigned only in listenTo. Every click handler reads it when clicked, not when the menu is
     * built.
     */
    private EventBus eventBus;
    /**
     * Compared against a room geozone's foreign ID to set the room menu's selected-booth flag.
     */
    public static final String INVALID_BOOTH_FOREIGN_ID = "";
    private MapViewContextMenuFactory contextMenuFactory;
    private MapDialogBuilder dialogBuilder;
    private MapUIService service;
    private boolean wayFindingEnabled;
    private EventFactory eventFactory;
    /**
     * Receives every onUserLocationSelected call. It is normally the default strategy that records
     * the position, and is replaced by a one-shot routing strategy while a route waits for a
     * location.
     */
    private LocationSelectedStrategy currentStrategy;
    /**
     * Updated by location-changed events, position-lost events and default-strategy selections.
     * Route handlers capture its value when the menu is built.
     */
    private MapPosition currentUserPosition;
    /**
     * Last position from a search selection; a booth whose resolved position equals it is flagged
     * as selected. onSearchLocationCleared leaves it unchanged.
     */
    private MapPosition searchLocationPosition;
    private MapDataProviderFactory providerFactory;
    private Context context;

    public BrowsingModeContextMenuComponent(Context context,
                                            MapViewContextMenuFactory contextMenuFactory,
                                            MapDialogBuilder dialogBuilder,
                                            MapUIService service,
                                            boolean wayFindingEnabled,
                                            EventFactory eventFactory) {

        this.contextMenuFactory = contextMenuFactory;
        this.dialogBuilder = dialogBuilder;
        this.service = service;
        this.wayFindingEnabled = wayFindingEnabled;
        this.eventFactory = eventFactory;
        this.context = context;
        this.providerFactory = service.getProviderFactory();
        // Both positions start as null-position objects rather than null references, so the
        // comparisons and reachability checks below have an object to work on before any event
        // arrives.
        currentUserPosition = MapPosition.newNullPosition();
        currentStrategy = createDefaultStrategy();
        this.searchLocationPosition = MapPosition.newNullPosition();

    }

    @Override
    public void onGeozoneClicked(Geozone geozone) {
        resolveContextMenu(geozone);
    }

    private void resolveContextMenu(Geozone geozone) {
        // The constant is on the left, so a null type falls through. Any type other than Booth or
        // Room shows no menu.
        if ("Booth".equals(geozone.getType())) {
            showBoothContextMenu(geozone);
        } else if ("Room".equals(geozone.getType())) {
            showRoomContextMenu(geozone);
        }

    }

    private void showBoothContextMenu(final Geozone geozone) {
        final List<Exhibitor> exhibitors = providerFactory.createExhibitorDataProvider()
                .getExhibitorsInBoothID(geozone.getForeignID());
        // Exactly one exhibitor skips the picker. Zero or several exhibitors both take the list
        // path, and with zero the list has no items.
        if (exhibitors.size() == 1) {
            showBoothContextMenuForExhibitor(geozone, exhibitors.get(0));
        } else {
            ContextMenu<MapViewExhibitorContextMenuCommandFactory> exhibitorContextMenu
                    = contextMenuFactory.createExhibitorContextMenu();
            MapViewExhibitorContextMenuCommandFactory menuCommandFactory
                    = exhibitorContextMenu.createContextMenuCommandFactory();
            for (final Exhibitor exhibitor : exhibitors) {
                // Each item's handler captures its own final loop exhibitor, so choosing an item
                // opens the menu for that exhibitor within the same booth.
                ContextMenuItemClickHandler handler = new ContextMenuItemClickHandler() {
                    @Override
                    public void onItemClick() {
                        showBoothContextMenuForExhibitor(geozone, exhibitor);
                    }
                };
                // Items are added by executing commands on the menu, in the order the data
                // provider returned the exhibitors.
                exhibitorContextMenu.executeCommand(
                        menuCommandFactory.createExhibitorMenuItemCommand(exhibitor.getName(),
                                handler));
            }
            // Shown only after every exhibitor item has been added.
            exhibitorContextMenu.show();
        }
    }

    private void showRoomContextMenu(Geozone geozone) {
        // Room menus carry no exhibitor. The route item resolves the destination from the geozone
        // alone (null exhibitor name), and no open-exhibitor or visited items are added.
        new BrowsingModeContextMenuAggregate(contextMenuFactory, providerFactory)
                .setCaption(geozone.getName())
                .setWayFindingEnabled(wayFindingEnabled)
                .setIsSelectedBooth(geozone.getForeignID().equals(INVALID_BOOTH_FOREIGN_ID))
                .addRouteToItem(createRouteToMenuItemHandler(geozone, null))
                .addClearSelectionMenuItem(createClearSelectionMenuHandler())
                .show();
    }

    private void showBoothContextMenuForExhibitor(Geozone geozone, Exhibitor exhibitor) {
        BrowsingModeContextMenuAggregate contextMenuAggergate
                = new BrowsingModeContextMenuAggregate(contextMenuFactory, providerFactory);
        String boothId = geozone.getForeignID();
        // The booth position is resolved from the geozone's foreign ID and compared with the last
        // search position to decide whether this booth counts as the selected one.
        MapPosition boothPosition = new MapPositionResolver(context).newPositionFromGeozone(boothId);
        boolean isSelectedBooth = boothPosition.equals(searchLocationPosition);

        // Builder calls run in order before show. The exhibitor name is used as the caption and is
        // also passed on to narrow the route destination.
        contextMenuAggergate
                .setCaption(exhibitor.getName())
                .setWayFindingEnabled(wayFindingEnabled)
                .setIsSelectedBooth(isSelectedBooth)
                .addRouteToItem(createRouteToMenuItemHandler(geozone, exhibitor.getName()))
                .addClearSelectionMenuItem(createClearSelectionMenuHandler())
                .addOpenExhibitorItem(createOpenExhibitorHandler(exhibitor))
                .addVisitedMenuItem(exhibitor)
                .show();
    }

    /**
     * Clicking clears the booth selection by pushing a selection-cleared event on the project bus.
     */
    private ContextMenuItemClickHandler createClearSelectionMenuHandler() {
        return new ContextMenuItemClickHandler() {
            @Override
            public void onItemClick() {
                eventBus.push(eventFactory.newOnBoothSelectionClearedEvent());
            }
        };
    }

    private ContextMenuItemClickHandler createOpenExhibitorHandler(final Exhibitor exhibitor) {
        return new ContextMenuItemClickHandler() {
            @Override
            public void onItemClick() {
                // The exhibitor id goes through Integer.valueOf, so a non-numeric id throws
                // NumberFormatException when the item is clicked.
                dialogBuilder.createViewExhibitorDialog(Integer.valueOf(exhibitor.getId())).show();
            }
        };
    }


    private ContextMenuItemClickHandler createRouteToMenuItemHandler(final Geozone geozone,
                                                                     final String exhibitorName) {
        // Start and destination are fixed when the menu is built. A location update that arrives
        // after the menu opens does not change this route's start.
        final MapPosition start = currentUserPosition;
        final MapPosition destination;

        // A null exhibitor name, as passed by room menus, resolves the geozone's position alone.
        // Otherwise the exhibitor name is passed along as well.
        if (exhibitorName == null) {
            destination = service.resolveGeozonePosition(geozone.getForeignID());
        } else {
            destination = service.resolveGeozonePosition(geozone.getForeignID(), exhibitorName);
        }

        return new ContextMenuItemClickHandler() {
            @Override
            public void onItemClick() {
                // The statistic is sent on every click, before reachability is checked.
                StatisticSender.send(context, EventStatType.ROUTE_TO, "Map", geozone.getForeignID());
                // If the destination is reachable from the captured start, routing is requested at
                // once. Otherwise the component asks for a location and waits for it.
                if (destination.isReachableFrom(start)) {
                    eventBus.push(eventFactory.newOnWayFindingSelected(start, destination, null, false));
                } else {
                    // One-shot strategy: it routes from the next user-selected location and then
                    // restores the default, so that selection does not update currentUserPosition.
                    // Clicking again before a location arrives replaces it with one for the newer
                    // destination.
                    currentStrategy = new LocationSelectedStrategy() {
                        @Override
                        public void selectLocation(GeolocationPosition position) {
                            MapPosition locationPosition = MapPosition.newPosition(position);
                            eventBus.push(eventFactory.newOnWayFindingSelected(locationPosition,
                                    destination, null, false));
                            currentStrategy = createDefaultStrategy();
                        }
                    };
                    // Requested after the strategy swap, so a location delivered synchronously
                    // still finds the routing strategy in place.
                    eventBus.push(eventFactory.createLocationRequestedEvent());
                }
            }
        };
    }

    /**
     * Records the selected location as the current user position through the one-argument factory.
     * The location-changed handlers also pass the my-position string.
     */
    private LocationSelectedStrategy createDefaultStrategy() {
        return new LocationSelectedStrategy() {
            @Override
            public void selectLocation(GeolocationPosition position) {
                currentUserPosition = MapPosition.newPosition(position);
            }
        };
    }

    /**
     * Registers for five event types and stores the bus that menu handlers later push to. Until
     * this runs, that field is null.
     */
    @Override
    public void listenTo(EventBus eventBus) {
        eventBus.register(OnGeozoneClickedEvent.class, this);
        eventBus.register(OnUserLocationSelectedEvent.class, this);
        eventBus.register(OnSearchLocationSelectedEvent.class, this);
        eventBus.register(OnBoothSelectionClearedEvent.class, this);
        eventBus.register(OnUserPositionLostEvent.class, this);
        this.eventBus = eventBus;
    }

    /**
     * Delivered by Otto only while registerEventBus is in effect. It overwrites the user position
     * and labels it with the my-position string.
     */
    @Subscribe
    public void onLocationChangedEvent(OnLocationChanged onLocationChanged) {
        currentUserPosition = MapPosition.newPosition(onLocationChanged.getPosition(), context.getString(R.string.map_wayfinding_my_position_button));
    }

    @Override
    public void onUserLocationSelected(GeolocationPosition position,
                                       boolean isExpressSession,
                                       boolean isHighProbability) {
        // Delegates to whichever strategy is current, which either records the position or
        // completes a pending route.
        currentStrategy.selectLocation(position);
    }

    @Override
    public void onSearchLocationSelected(MapPosition position,
                                         SharedLocation sharedLocation,
                                         boolean isStandardSearchLocation) {
        // Read only when a booth menu is built, to flag the matching booth as selected.
        searchLocationPosition = position;
    }

    @Override
    public void onSearchLocationCleared() {
        // Nothing to do
    }

    @Override
    public void onUserPositionLost(GeolocationPosition userLocation,
                                   boolean isExpressSession,
                                   boolean isUserLocationLost) {
        // Even when the position is reported lost, the given last location becomes the current
        // position, labeled the same way as a location change.
        currentUserPosition = MapPosition.newPosition(userLocation, context.getString(R.string.map_wayfinding_my_position_button));
    }

    /**
     * Single-method hook that lets a route request take over handling of the next user-selected
     * location.
     */
    private interface LocationSelectedStrategy {

        void selectLocation(GeolocationPosition position);
    }

    /**
     * Pair with unregisterEventBus. While registered, the base bus keeps this component and
     * delivers OnLocationChanged to it.
     */
    public void registerEventBus() {
        BaseEventBus.register(this);
    }

    public void unregisterEventBus() {
        BaseEventBus.unregister(this);
    }
}
