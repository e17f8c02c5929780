/*
 * Keeps the map view in step with the user's position, a way-finding route, a search result and a
 * shared location while the user browses floorplans. Position updates arrive as listener callbacks
 * routed through the injected EventBus, and as OnLocationChanged through an Otto subscription on
 * BaseEventBus. Each update stores the position, redraws the shapes and may animate or jump the
 * map toward it. Route, search and shared-location state live in fields that drawAllShapes reads
 * to rebuild every shape for currentFloorplan, so onFloorplanLoaded triggers a full redraw.
 * setView must run before any callback that touches mapView, and onLoad restores saved state and
 * replays stored search results and user positions as events.
 */
package com.syrivel.domain.map.presenter;

import android.animation.ValueAnimator;
import android.content.Context;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.geolocalization.GeolocationConstants;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnFloorChangedEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocationChanged;
import com.syrivel.common.event.EventBus;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.builder.MapNotificationBuilder;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.syrivel.domain.map.event.EventFactory;
import com.syrivel.domain.map.event.OnBoothSelectionClearedEvent;
import com.syrivel.domain.map.event.OnExpensiveObjectRestoredEvent;
import com.syrivel.domain.map.event.OnLoadStateEvent;
import com.syrivel.domain.map.event.OnRetainExpensiveObjectEvent;
import com.syrivel.domain.map.event.OnSaveStateEvent;
import com.syrivel.domain.map.event.OnSearchLocationSelectedEvent;
import com.syrivel.domain.map.event.OnUserLocationSelectedEvent;
import com.syrivel.domain.map.event.OnUserPositionLostEvent;
import com.syrivel.domain.map.event.OnWayFindingClearedEvent;
import com.syrivel.domain.map.event.OnWayFindingCreatedEvent;
import com.syrivel.domain.map.event.OnWayFindingRestoredEvent;
import com.syrivel.domain.map.factory.BrowsingModeShapeFactory;
import com.syrivel.domain.map.factory.MarkerShapeFactory;
import com.syrivel.domain.map.listener.SaveRestoreStateListener;
import com.syrivel.domain.map.listener.SearchLocationSelectedListener;
import com.syrivel.domain.map.listener.UserLocationSelectedListener;
import com.syrivel.domain.map.listener.UserPositionLostEventListener;
import com.syrivel.domain.map.listener.UserPositionSelectionCanceledListener;
import com.syrivel.domain.map.listener.WayFindingListener;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.route.PathCollection;
import com.syrivel.domain.map.route.astar.AStarUtil;
import com.syrivel.domain.map.service.MapUIService;
import com.syrivel.domain.map.shape.DynamicShape;
import com.syrivel.domain.map.shape.Shape;
import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.IObjectBundle;
import com.syrivel.domain.map.view.MapView;
import com.syrivel.infrastructure.android.activity.map.ResultCodeType;
import com.syrivel.infrastructure.android.activity.permission.PermissionManager;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.view.map.LocateMeButton;
import com.syrivel.infrastructure.android.view.map.animation.UserLocationAnimator;
import com.syrivel.infrastructure.android.view.map.component.MapMarkerComponent;
import com.syrivel.infrastructure.android.view.map.component.SaveFindingComponent;
import com.syrivel.infrastructure.android.view.map.event.OnPauseEvent;
import com.syrivel.infrastructure.android.view.map.event.OnResumeEvent;
import com.syrivel.infrastructure.android.view.map.listener.OnPauseResumeListener;
import com.syrivel.infrastructure.android.view.map.utils.GeometryUtils;
import com.squareup.otto.Subscribe;

/**
 * Presenter used through the Map View. It also animates the map towards the current User Position.
 */
public class MapViewBrowsingModePresenter implements SaveRestoreStateListener,
        SearchLocationSelectedListener, WayFindingListener, OnPauseResumeListener,
        UserPositionSelectionCanceledListener, UserLocationSelectedListener,
        UserPositionLostEventListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * Fraction of the screen the first route segment's bounds are fitted into by focusOnRect in
     * focusToFirstPath.
     */
    private static final float BOOTH_WAY_FINDING_SCREEN_PROPORTION = 0.5f;
    /**
     * Bundle key written by onSave and read first by onLoad, before the service's default
     * floorplan key.
     */
    private static final String CURRENT_FLOORPLAN_KEY = "current.floorplan";
    /**
     * Length of one follow-the-user animation run. The animator's fraction goes from 0 to 1 over
     * this time.
     */
    private static final long POSITION_ANIMATION_DURATION_MS = 2000;
    /**
     * Prefix prepended to a shared location's profile URL to form the smart-action intent sent
     * when its icon is tapped.
     */
    private static final String OPEN_URL_WITH_AUTHENTICATION = "openurlwithauthentication/";

    /**
     * Assigned only by setView. Nearly every handler dereferences it, so setView must be called
     * before events or floorplan loads reach this presenter.
     */
    private MapView mapView;
    /**
     * Drives the follow animation. The presenter registers itself as update listener in the
     * constructor, so each frame calls onAnimationUpdate.
     */
    private final ValueAnimator animateMapPosition = ValueAnimator.ofFloat(0, 1).
            setDuration(POSITION_ANIMATION_DURATION_MS);

    private BrowsingModeShapeFactory browsingModeShapeFactory;
    private EventFactory eventFactory;

    private EventBus eventBus;
    private MapUIService services;
    private MapNotificationBuilder notificationBuilder;

    private PathCollection currentWayFinding;
    private SharedLocation sharedLocation;
    private Shape currentWayFindingShape;
    private Shape searchLocationShape;

    /**
     * Last point the map was centered on during the follow animation. Each frame overwrites it,
     * and focusAt compares it with currentUserPosition to decide whether to animate.
     */
    private MapPosition animateFromPosition;
    private GeolocationPosition currentUserGeolocationPosition;
    private MapPosition currentUserPosition;
    /**
     * Passed to the location animator so it can draw the marker as a last-known position. It is
     * true after onUserPositionLost and when location services are disabled.
     */
    private boolean isCurrentPositionLastKnownLocation = false;
    private UserLocationAnimator locationAnimator;
    private DynamicShape sharedLocationIconShape;
    private MapMarkerComponent markerComponent;
    private final PermissionManager permissionManager;

    private String currentFloorplan = "";
    /**
     * Guards drawSharedLocationIconShape so the icon is rebuilt only once per floorplan or
     * selection. It is reset by onFloorplanLoaded, onSearchLocationSelected and
     * clearSharedLocation.
     */
    private boolean sharedLocationInitialized;
    private boolean followMapMarker;
    private boolean needToLoadGeoLocatedFloorplan;
    /**
     * While true, clearSharedLocation leaves the shared location in place, so clearing a route
     * does not remove a location picked through search.
     */
    private boolean isSearchLocationSelected;
    private final Context context;
    /**
     * Public static, so it is shared by every instance. It is set only when a location update
     * falls on the floorplan currently shown.
     */
    public static String GEO_LOCATED_FLOOR_PLAN;

    public MapViewBrowsingModePresenter(Context context, MapUIService service,
                                        BrowsingModeShapeFactory browsingModeShapeFactory,
                                        MapNotificationBuilder mapNotifactionBuilder,
                                        MarkerShapeFactory markerShapeFactory,
                                        EventFactory eventFactory, EventBus eventBus) {
        // Fields start as null objects, so the draw and compare methods never need null checks on
        // shapes or positions.
        animateFromPosition = MapPosition.newNullPosition();
        followMapMarker = true;
        needToLoadGeoLocatedFloorplan = true;
        this.context = context;
        this.services = service;
        this.eventFactory = eventFactory;
        this.eventBus = eventBus;
        this.browsingModeShapeFactory = browsingModeShapeFactory;
        this.notificationBuilder = mapNotifactionBuilder;
        this.animateMapPosition.addUpdateListener(this);
        this.currentWayFindingShape = browsingModeShapeFactory.newNullShape();
        this.searchLocationShape = browsingModeShapeFactory.newNullShape();
        this.currentUserGeolocationPosition = GeolocationPosition.NULL;
        this.locationAnimator = new UserLocationAnimator(this.browsingModeShapeFactory);
        this.sharedLocationIconShape = browsingModeShapeFactory.newNullDynamicShape();
        this.markerComponent = new MapMarkerComponent(markerShapeFactory);
        this.permissionManager = PermissionManager.newInstance(context);
        // Must come after locationAnimator is created, because invalidateCurrentPosition hides the
        // animator.
        invalidateCurrentPosition();
    }

    /**
     * Resets the user position to the null position and hides the marker.
     * updateCurrentPositionShape will then keep the marker hidden until a real position is stored.
     */
    private void invalidateCurrentPosition() {
        this.currentUserPosition = MapPosition.newNullPosition();
        this.locationAnimator.setVisible(false);
    }

    @Override
    public void listenTo(EventBus eventBus) {
        eventBus.register(OnWayFindingClearedEvent.class, this);
        eventBus.register(OnWayFindingCreatedEvent.class, this);
        eventBus.register(OnLoadStateEvent.class, this);
        eventBus.register(OnSaveStateEvent.class, this);
        eventBus.register(OnSearchLocationSelectedEvent.class, this);
        eventBus.register(OnExpensiveObjectRestoredEvent.class, this);
        eventBus.register(OnRetainExpensiveObjectEvent.class, this);
        eventBus.register(OnWayFindingRestoredEvent.class, this);
        eventBus.register(OnBoothSelectionClearedEvent.class, this);
        eventBus.register(OnPauseEvent.class, this);
        eventBus.register(OnResumeEvent.class, this);
        eventBus.register(OnUserLocationSelectedEvent.class, this);
        eventBus.register(OnUserPositionLostEvent.class, this);
        eventBus.register(OnUserPositionLostEvent.class, this);
    }

    @Subscribe
    public void onLocationChangedEvent(OnLocationChanged event) {
        GeolocationPosition position = event.getPosition();
        isCurrentPositionLastKnownLocation = false;
        displayUserPosition(position, false);

        MapPosition mapPosition = MapPosition.newPosition(position);
        // Only a fix on the floorplan already shown updates the shared geo-located floorplan name.
        if (mapPosition.isInFloorplan(currentFloorplan)) {
            GEO_LOCATED_FLOOR_PLAN = currentFloorplan;
        }
        focusAt(mapPosition);
    }

    @Override
    public void onUserPositionLost(GeolocationPosition position, boolean animate,
                                   boolean verifyLocationSource) {
        this.isCurrentPositionLastKnownLocation = true;
        if (animate)
            displayUserPosition(position, true);
        else {
            this.currentUserPosition = MapPosition.newPosition(position);
            this.currentUserGeolocationPosition = position;
        }
    }

    @Override
    public void onUserLocationSelected(GeolocationPosition position, boolean isValidPosition,
                                       boolean needCentered) {
        // A selected position counts as last-known whenever location services are disabled.
        isCurrentPositionLastKnownLocation = !permissionManager.isLocationEnabled();
        if (isValidPosition) {
            // The map is centered here only when needCentered is false. When needCentered is true,
            // the map stays where it is.
            if (!needCentered) {
                centerMap(MapPosition.newPosition(position));
            }
            displayUserPosition(position, true);
            // Replays any saved route or search result for the current floorplan after the marker
            // is placed.
            displaySearchResult(context);
        } else {
            // An invalid position is kept for later redraws but nothing is drawn or centered.
            this.currentUserPosition = MapPosition.newPosition(position);
            this.currentUserGeolocationPosition = position;
        }
    }

    /**
     * In TRACKING state, a position on the shown floorplan starts the follow animation, and a
     * position on another floorplan loads that floorplan instead. Outside TRACKING the map does
     * not move; the position is only copied into currentUserPosition.
     */
    private void focusAt(MapPosition mapPosition) {
        if (LocateMeButton.LOCATE_ME_STATE == LocateMeButton.LocateMeButtonState.TRACKING) {
            if (mapPosition.isInFloorplan(currentFloorplan)) {

                // If the map is already centered on the user, a running animation is cancelled
                // instead of being restarted.
                if (this.animateFromPosition.equals(currentUserPosition)) {
                    animateMapPosition.cancel();
                } else {
                    animateMapPosition.start();
                }
            } else {
                mapView.loadFloorplan(mapPosition.getFloorplanName());
                needToLoadGeoLocatedFloorplan = false;
            }
        } else {
            this.currentUserPosition = MapPosition.newPosition(mapPosition);
        }
    }

    /**
     * Turning following off offsets the animation origin by one unit on each axis. For example, a
     * user at (10, 20) gets an origin of (11, 21), so focusAt's equality check fails and the next
     * tracked update starts the animation.
     */
    public void setFollowMapMarker(boolean followMapMarker) {
        this.followMapMarker = followMapMarker;
        if (!followMapMarker) {
            // Offset the animation origin so the next location update restarts the animation
            needToLoadGeoLocatedFloorplan = true;
            animateFromPosition = MapPosition.newPosition(currentUserPosition.getX() + 1, currentUserPosition.getY() + 1, currentUserPosition.getFloorplanName());
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        final float x = GeometryUtils.lerp(animateFromPosition.getX(), currentUserPosition.getX(), animator.getAnimatedFraction());
        final float y = GeometryUtils.lerp(animateFromPosition.getY(), currentUserPosition.getY(), animator.getAnimatedFraction());
        this.mapView.centerMap(x, y);
        animateFromPosition = MapPosition.newPosition(x, y, currentFloorplan);
    }

    /**
     * Jumps straight to a position, loading its floorplan first if needed. It cancels the follow
     * animation so the next frame does not pull the map back toward the user.
     */
    private void centerMap(MapPosition mapPosition) {
        if (!mapPosition.isInFloorplan(currentFloorplan)) {
            mapView.loadFloorplan(mapPosition.getFloorplanName());
        }
        this.animateMapPosition.cancel();
        mapView.centerMap(mapPosition.getX(), mapPosition.getY());
    }

    private void displayUserPosition(GeolocationPosition geolocationPosition,
                                     boolean directSwap) {
        // Stores both forms of the position before drawing, because drawAllShapes reads these
        // fields.
        this.currentUserPosition = MapPosition.newPosition(geolocationPosition);
        this.currentUserGeolocationPosition = geolocationPosition;
        drawAllShapes(directSwap);
    }

    /**
     * The shared-location icon is drawn before the route because drawing it sets
     * sharedLocationInitialized, and that flag is passed negated to the route shape factory.
     */
    private void drawAllShapes(boolean directSwap) {
        drawSharedLocationIconShape();
        drawWayFindingShape();
        drawCurrentPositionShape(directSwap);
        this.markerComponent.drawMarkersShapes();
    }

    private void drawWayFindingShape() {
        Shape newWayFindingShape;
        // The previous shape is captured first so swapShape can replace it. When no route paths
        // exist on this floorplan, the old shape is replaced with a null shape.
        Shape oldWayFindingShape = this.currentWayFindingShape;
        newWayFindingShape = browsingModeShapeFactory.newNullShape();
        if (currentWayFinding != null && !currentWayFinding.getPathsForFloorplan(currentFloorplan).isEmpty()) {
            newWayFindingShape =
                    browsingModeShapeFactory.newWayFindingShape(currentWayFinding.getPathsForFloorplan(currentFloorplan), !sharedLocationInitialized);
            currentWayFindingShape = newWayFindingShape;
        }
        swapShape(oldWayFindingShape, newWayFindingShape);
    }

    private void drawSharedLocationIconShape() {
        if (sharedLocation != null) {
            MapPosition position = sharedLocation.getPosition();
            // The icon is rebuilt only on the first draw after a reset. Later calls just make the
            // existing icon visible, and an icon whose position lies on another floorplan becomes
            // a null dynamic shape.
            if (!sharedLocationInitialized) {
                sharedLocationIconShape.clear();
                sharedLocationIconShape = position.isInFloorplan(currentFloorplan) ?
                        browsingModeShapeFactory.newSharedLocationShape(sharedLocation) : browsingModeShapeFactory.newNullDynamicShape();
                sharedLocationIconShape.draw();
                sharedLocationInitialized = true;
            }
            sharedLocationIconShape.setVisible(true);
        }
    }

    /**
     * Updates the marker's visibility for the current floorplan before handing the stored
     * geolocation to the animator. directSwap is forwarded unchanged.
     */
    private void drawCurrentPositionShape(boolean directSwap) {
        updateCurrentPositionShape();
        locationAnimator.playAnimationTo(currentUserGeolocationPosition,
                isCurrentPositionLastKnownLocation, directSwap);
    }

    private void updateCurrentPositionShape() {
        boolean isInFloorplan = currentUserPosition.isInFloorplan(currentFloorplan);
        locationAnimator.setVisible(isInFloorplan);
    }

    private void swapShape(Shape oldShape, Shape newShape) {
        oldShape.replaceWith(newShape);
    }

    /**
     * A floor-change event is posted only when the name differs, but markers, the shared-location
     * icon and all shapes are always rebuilt. This also happens when the same floorplan is
     * reloaded.
     */
    public void onFloorplanLoaded(String floorplanName) {
        if (!this.currentFloorplan.equals(floorplanName)) {
            this.currentFloorplan = floorplanName;
            BaseEventBus.post(new OnFloorChangedEvent(floorplanName));
        }
        this.markerComponent.loadMarkersShapes(floorplanName);
        this.sharedLocationInitialized = false;
        drawAllShapes(true);
    }

    public void setView(MapView mapView) {
        this.mapView = mapView;
    }

    public void onGeozoneClicked(String geozoneId, Context context) {
        this.eventBus.push(this.eventFactory.newOnGeozoneClickedEvent(geozoneId, context));
    }

    /**
     * The non-short-circuit | runs both hit tests on every tap, so a warp tap and a shared-icon
     * tap are both handled. The method returns true if either one reacted.
     */
    public boolean onShapeClicked(float x, float y, Context context) {
        return onShapeWarpClicked(x, y) | onSharedLocationShapeClicked(x, y, context);
    }

    private boolean onSharedLocationShapeClicked(float x, float y, Context context) {
        // Only a visible icon that contains the tap point counts. A missing or empty profile URL
        // sends nothing and reports the tap as unhandled.
        boolean sharedLocationIconClicked = sharedLocationIconShape.isVisible() && sharedLocationIconShape.hitTest(x, y);
        if (sharedLocationIconClicked && sharedLocation != null) {
            String url = sharedLocation.getProfileURL();
            if (StringUtils.isNotNullAndNotEmpty(url)) {
                context.sendBroadcast(NavigationIntentFactory.newSmartActionIntent(OPEN_URL_WITH_AUTHENTICATION + url, context));
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the route path on this floorplan nearest the tap, then the nearer of its two ends. If
     * that end is a warp point, the floorplan of the next or previous route segment is loaded. No
     * distance limit is applied, so the nearest path is chosen wherever the tap lands.
     */
    private boolean onShapeWarpClicked(float x, float y) {
        if (this.currentWayFinding != null) {
            PathCollection.PathNode startPoint =
                    findClosestWayFindingPathOnCurrentFloorplan(x, y, this.currentWayFinding.getFirstPathOnFloorplan(currentFloorplan));
            if (startPoint != null) {
                FloorplanPath.WayFindingPathPointType sourcePointType = findClosestPointTypeFromCoordinate(x, y, startPoint.getData());
                boolean isAllowedType =
                        sourcePointType.equals(FloorplanPath.WayFindingPathPointType.WARP_NEXT) || sourcePointType.equals(FloorplanPath.WayFindingPathPointType.WARP_PREVIEW);
                if (isAllowedType) {
                    String targetFloorplan = sourcePointType.equals(FloorplanPath.WayFindingPathPointType.WARP_NEXT) ?
                            startPoint.next().getData().getFloorplanName() : startPoint.previous().getData().getFloorplanName();
                    this.mapView.loadFloorplan(targetFloorplan);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the tap's distance to the path's first and last points. Equal distances select the
     * end point type.
     */
    private FloorplanPath.WayFindingPathPointType findClosestPointTypeFromCoordinate(float x, float y, FloorplanPath path) {
        float distanceBetweenFirstPathPoint =
                AStarUtil.resolveDistanceBetweenPoints(x, y, path.getFirstPoint().x, path.getFirstPoint().y);
        float distanceBetweenLastPathPoint =
                AStarUtil.resolveDistanceBetweenPoints(x, y, path.getLastPoint().x, path.getLastPoint().y);
        return distanceBetweenFirstPathPoint < distanceBetweenLastPathPoint ? path.getStartPointType() : path.getEndPointType();
    }

    /**
     * Walks forward from the given node only while nodes stay on currentFloorplan, keeping the
     * node whose nearer endpoint is closest. The strict comparison keeps the earlier node on ties.
     * The result is null when the start node is null or lies on another floorplan.
     */
    private PathCollection.PathNode findClosestWayFindingPathOnCurrentFloorplan(float x, float y, PathCollection.PathNode startPoint) {
        PathCollection.PathNode closestPathToCoordinate = null;
        float distance = Float.MAX_VALUE;
        float startPointDistance;
        float endPointDistance;
        while (startPoint != null && startPoint.getData().getFloorplanName().equals(currentFloorplan)) {
            FloorplanPath path = startPoint.getData();
            startPointDistance = AStarUtil.resolveDistanceBetweenPoints(x, y, path.getFirstPoint().x, path.getFirstPoint().y);
            endPointDistance = AStarUtil.resolveDistanceBetweenPoints(x, y, path.getLastPoint().x, path.getLastPoint().y);
            if (Math.min(startPointDistance, endPointDistance) < distance) {
                distance = Math.min(startPointDistance, endPointDistance);
                closestPathToCoordinate = startPoint;
            }
            startPoint = startPoint.next();
        }
        return closestPathToCoordinate;
    }

    @Override
    public void onSave(IBundle bundle) {
        // The floorplan name is saved alongside the view's own state so onLoad can reload it
        // before restoring the view.
        bundle.putString(CURRENT_FLOORPLAN_KEY, currentFloorplan);
        this.mapView.save(bundle);
    }

    @Override
    public void onLoad(Context context, IBundle bundle) {
        // The saved floorplan wins over the service's default floorplan key. If neither key is
        // present, the name stays null.
        String floorplanName = null;
        if (bundle.containKey(CURRENT_FLOORPLAN_KEY)) {
            floorplanName = bundle.getString(CURRENT_FLOORPLAN_KEY);
        } else if (bundle.containKey(services.getDefaultFloorplanBundleKey())) {
            floorplanName = bundle.getString(services.getDefaultFloorplanBundleKey());
        }
        if (!services.floorplanExist(floorplanName)) {
            // For an unknown floorplan, a not-found notification is shown and the hosting activity
            // is asked to close.
            notificationBuilder.createMapNotFoundNotification().show();
            eventBus.push(eventFactory.createOnRequestedActivityToBeCloseEvent());
        } else {
            // Reloading is skipped when the requested floorplan is already shown.
            if (!floorplanName.equals(this.currentFloorplan))
                this.mapView.loadFloorplan(floorplanName);
            displaySearchResult(context);
            displaySavedUserPosition(context);
            this.mapView.load(bundle);
        }
        // Runs in both branches, so shapes are redrawn even when the floorplan was not found.
        drawAllShapes(true);
    }

    @Override
    public void onExpensiveObjectRestored(IObjectBundle bundle) {
        this.mapView.loadExpensiveObject(bundle);
    }

    @Override
    public void onExpensiveObjectSaved(IObjectBundle bundle) {
        this.mapView.saveExpensiveObject(bundle);
    }

    /**
     * Loads the first segment's floorplan if it is not shown, then fits the segment's bounds into
     * half the screen.
     */
    private void focusToFirstPath(PathCollection collection) {
        FloorplanPath firstPath = collection.getFirst();
        String targetFloorplan = firstPath.getFloorplanName();
        if (!currentFloorplan.equals(targetFloorplan)) {
            mapView.loadFloorplan(firstPath.getFloorplanName());
        }
        mapView.focusOnRect(firstPath.getBounds(), BOOTH_WAY_FINDING_SCREEN_PROPORTION);
    }



    @Override
    public void onWayFindingCreated(PathCollection waypointDirection, SharedLocation sharedLocation, boolean isStoredState) {
        // The search flag is cleared before clearSharedLocation so the old shared location really
        // is dropped, and only then is the new one assigned. Reordering these lines would keep a
        // stale icon or discard the new location.
        this.mapView.clearBoothSelection();
        this.searchLocationShape.clear();
        isSearchLocationSelected = false;
        this.currentWayFinding = waypointDirection;
        clearSharedLocation();
        this.sharedLocation = sharedLocation;
        drawSharedLocationIconShape();
        drawWayFindingShape();
        this.markerComponent.drawMarkersShapes();
        // A route restored from stored state keeps the current viewport. Only a newly created
        // route moves the map to its first segment.
        if (!isStoredState) focusToFirstPath(this.currentWayFinding);
    }

    @Override
    public void onWayFindingCleared() {
        // Clearing the route also drops a shared location, unless it came from a selected search
        // location.
        this.currentWayFinding = null;
        clearSharedLocation();
        drawAllShapes(false);
    }

    /**
     * Does nothing while a search location is selected, so a shared location chosen through search
     * outlives route changes.
     */
    private void clearSharedLocation() {
        if (!isSearchLocationSelected) {
            this.sharedLocation = null;
            this.sharedLocationInitialized = false;
            this.sharedLocationIconShape.setVisible(false);
        }
    }

    @Override
    public void onUserPositionSelectionCanceled() {
        invalidateCurrentPosition();
        drawAllShapes(false);
    }

    @Override
    public void onSearchLocationSelected(MapPosition position, SharedLocation location, boolean wayFindingDisplay) {
        Shape oldSearchLocationShape = this.searchLocationShape;
        Shape newShape = browsingModeShapeFactory.newNullShape();
        boolean isPositionHavingWayFinding = currentWayFinding != null && currentWayFinding.overlay(position);
        if (MapPosition.NULL.notEquals(position) && !isPositionHavingWayFinding) {
            if (!wayFindingDisplay) {
                centerMap(position);
            }
            this.searchLocationShape = browsingModeShapeFactory.newSearchLocationShape(position);
            newShape = searchLocationShape;
        }
        this.sharedLocation = location;
        // Resetting the flag forces the shared-location icon to be rebuilt for the new location on
        // the next line.
        this.sharedLocationInitialized = false;
        this.isSearchLocationSelected = true;
        drawSharedLocationIconShape();
        swapShape(oldSearchLocationShape, newShape);
    }

    @Override
    public void onSearchLocationCleared() {
        this.searchLocationShape.clear();
        // The flag is cleared first so clearSharedLocation actually removes the shared location.
        this.isSearchLocationSelected = false;
        clearSharedLocation();
    }

    @Override
    public void onPause() {
        invalidateCurrentPosition();
        drawAllShapes(false);
    }

    @Override
    public void onResume(Context context) {
        displaySavedUserPosition(context);
    }

    /**
     * Compares the stored result type with enum ordinals. A saved route or location search is
     * replayed as an event, marked true, only when getWayFindingFloor accepts the current
     * floorplan. For location search, the stored start location is used as the selected position.
     */
    private void displaySearchResult(Context context) {
        int type = SaveFindingComponent.getType(context);
        if (type == ResultCodeType.WAY_FINDING_TYPE.ordinal()) {
            if (SaveFindingComponent.getWayFindingFloor(context, currentFloorplan, ResultCodeType.WAY_FINDING_TYPE)) {
                this.eventBus.push(
                        this.eventFactory.newOnWayFindingSelected(
                                SaveFindingComponent.loadStartLocation(context, ResultCodeType.WAY_FINDING_TYPE),
                                SaveFindingComponent.loadDestinationLocation(context, ResultCodeType.WAY_FINDING_TYPE),
                                SaveFindingComponent.loadSharedLocation(context, ResultCodeType.WAY_FINDING_TYPE),
                                true
                        ));
            }
        } else if (type == ResultCodeType.LOCATION_SEARCH_TYPE.ordinal()) {
            if (SaveFindingComponent.getWayFindingFloor(context, currentFloorplan, ResultCodeType.LOCATION_SEARCH_TYPE)) {
                this.eventBus.push(
                        this.eventFactory.newSearchLocationSelectedEvent(
                                SaveFindingComponent.loadStartLocation(context, ResultCodeType.LOCATION_SEARCH_TYPE),
                                SaveFindingComponent.loadSharedLocation(context, ResultCodeType.LOCATION_SEARCH_TYPE),
                                true));
            }
        }
    }

    /**
     * Reads the persisted position and its type. I_AM_HERE pushes a user-position-selected event
     * and LAST_KNOWN pushes a position-lost event, each carrying whether the saved floorplan is
     * the one shown. Any other type pushes nothing.
     */
    private void displaySavedUserPosition(Context context) {
        GeolocationPosition position = MapPositionPersistentStorage.load(context);
        boolean validFloorplan = position.getFloorplan().equals(currentFloorplan);
        GeolocationConstants.PositionType type = MapPositionPersistentStorage.getType(context);
        if (type == GeolocationConstants.PositionType.I_AM_HERE) {
            this.eventBus.push(eventFactory.newUserPositionSelectedEvent(position, validFloorplan,
                    true));
        } else if (type == GeolocationConstants.PositionType.LAST_KNOWN) {
            this.eventBus.push(
                    eventFactory.newUserPositionLostEvent(position, validFloorplan, true)
            );
        }
    }

    /**
     * Registers with Otto's BaseEventBus so onLocationChangedEvent receives updates. Every call
     * should be paired with unregisterEventBus.
     */
    public void registerEventBus() {
        BaseEventBus.register(this);
    }

    public void unregisterEventBus() {
        BaseEventBus.unregister(this);
    }
}
