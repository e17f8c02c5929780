/*
 * Drives a touchable OpenGL floor-plan map: gestures go to a floor mesh, and the shown floor,
 * route endpoints and navigation-mode tilt are kept in step. A listener hears about floor changes,
 * booth taps and route updates. A floor switch goes through updateFloorGeometry, which loads the
 * new plan and its booth data and flags the change. The next draw builds the mesh if needed,
 * centres the camera once per floor on the route or destination, and reports the finished change
 * on the UI thread. Route endpoints live in a SelectedRoute around the RouteMaker, whose change
 * callback rebuilds the route geometry.
 */
package com.syrivel.android.map.renderer;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.syrivel.android.R;
import com.syrivel.android.map.FloorPlanSelector;
import com.syrivel.android.map.floorplan.FloorElement;
import com.syrivel.android.map.floorplan.FloorGeoConfigurationDatabaseProvider;
import com.syrivel.android.map.floorplan.FloorPlan;
import com.syrivel.android.map.floorplan.FloorPlanProvider;
import com.syrivel.android.map.floorplan.loader.CompiledShapeBounds;
import com.syrivel.android.map.floorplan.route.RouteMaker;
import com.syrivel.android.map.floorplan.route.RouteMakerPosition;
import com.syrivel.android.map.floorplan.route.wayfinder.FloorPath;
import com.syrivel.android.map.renderer.gl.GLClickableBitmapMarker;
import com.syrivel.android.map.renderer.gl.GLProgramProvider;
import com.syrivel.android.map.renderer.providers.BoothUserDataProvider;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.domain.entity.SharedLocation;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MapSurfaceView extends AbstractSurfaceView {

    public static final float ZOOM_POWER_CORRECTION = 2;

    private OnMapSurfaceViewListener listener;

    private RouteMaker routeMaker;
    protected SelectedRoute selectedRoute;
    private static final float FIT_ROUTE_PERCENT_RATIO = 0.65f; //share of the available screen the fitted route takes
    /**
     * Both are computed on first use and then kept, so they reflect the surface size and view
     * matrix at that moment.
     */
    private PointF screenToWorld, screenToRoute;

    /**
     * When true, taps are ignored, the tilt gesture is off, and live positions are handed to the
     * route as navigation updates.
     */
    public boolean navigationMode;
    /**
     * Tilt percentage saved on entering navigation mode and restored on leaving it.
     */
    private float tiltPercentBeforeAnimation;
    private static final float MAX_TILT_ANGLE = 55; //in degrees
    /**
     * Keyed by floor id; an entry means the camera has already been centred on that floor, so draw
     * does it only once per floor. Cleared whenever the route endpoints change.
     */
    private HashMap<String, Boolean> centerRouteInFloor = new HashMap<>();

    private List<LatLng> destinationPoints;

    private FloorPlan floorPlan = null;
    private FloorPlanProvider floorPlanProvider = null;
    private BoothUserDataProvider boothUserDataProvider;
    /**
     * Set by updateFloorGeometry and consumed in draw, which then sends onFinishChangeFloorPlan.
     */
    private boolean floorChanged = false;
    /**
     * Its contents are replaced as a whole by setRelatedBooths.
     */
    private final ConcurrentHashMap<String, String> relatedBooths = new ConcurrentHashMap<String, String>();

    /**
     * Built lazily in draw and released in destroy.
     */
    private FloorMesh floorMesh = null;
    private GestureDetectorCompat mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    private RotateTouchDetector mRotateGestureDetector;
    private FloorPlanSelector.OnFloorPlanSelectorListener floorPlanSelectorListener;

    public MapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapSurfaceView(Context context) {
        this(context, null);
    }

    private void init() {
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), mScaleGestureListener);
        mGestureDetector = new GestureDetectorCompat(getContext(), mGestureListener);
        mRotateGestureDetector = new RotateTouchDetector(getContext(), mRotateGestureListener);
        floorPlanSelectorListener = new FloorPlanSelector.OnFloorPlanSelectorListener() {
            @Override
            public void onFloorPlanSelected(@NonNull String floorId) {
                listener.onUserMapScroll();
                updateFloorGeometry(floorId);
            }
        };
        // The route maker shares the lazily built floor plan provider with this view.
        routeMaker = new RouteMaker(getFloorPlanProvider(), new RouteMaker.OnRouteMakerListener() {
            @Override
            public void onRouteChanged(RouteMaker rm) {
                // Route geometry is rebuilt only when both a listener and the mesh exist;
                // otherwise the route is picked up when the mesh is next built.
                if (listener != null) {
                    listener.onRouteChanged(rm);
                    if (floorMesh != null) {
                        floorMesh.updateRouteGeometry();
                        requestRender();
                    }
                }
            }
        });

        selectedRoute = new SelectedRoute(routeMaker, getContext());
    }

    public void setListener(OnMapSurfaceViewListener listener) {
        this.listener = listener;
    }

    public MapRenderer getRenderer() {
        return this.renderer;
    }

    public RouteMaker getRouteMaker() {
        return routeMaker;
    }

    public void setLocation(GeolocationPosition position, boolean auto) {
        selectedRoute.setLivePosition(position, navigationMode);

        // Distance is reported only in navigation mode with a destination set.
        if (selectedRoute.getTo() != null && navigationMode) {
            listener.onDistanceToDestinationChanged(position);
        }
        if (auto) {
            // With auto on, a position on another floor first switches the shown floor, so the
            // mesh then receives it on the matching plan.
            if (!position.getFloorplan().equals(floorPlan.getFloorId())) {
                updateFloorGeometry(position.getFloorplan());
            }
        }

        if (floorMesh != null) {
            floorMesh.setLocation(position, auto);
            requestRender();
        }

    }

    public void setLocationLost() {
        if (floorMesh != null) {
            floorMesh.setLocationLost();
        }
        selectedRoute.setLocationLost();

        requestRender();
    }

    public @Nullable FloorElement getDestinationBooth() {
        // The destination's foreign id is looked up only in the currently shown floor plan.
        return selectedRoute.getTo() != null ? floorPlan.getBoothById(selectedRoute.getTo().getForeignId()) : null;
    }

    public void stopAutoFollow() {
        if (floorMesh != null) {
            floorMesh.stopAutoFollow();
            requestRender();
        }
    }

    public FloorPlanSelector.OnFloorPlanSelectorListener getFloorPlanSelectorListener() {
        return floorPlanSelectorListener;
    }

    /**
     * Releases the mesh and the shared GL programs; draw calls this on surface recreation so both
     * are rebuilt for the new context.
     */
    @WorkerThread
    public void destroy() {
        if (floorMesh != null) {
            floorMesh.destroy();
            floorMesh = null;
        }
        GLProgramProvider.destroy();
    }

    @Override
    @SuppressLint("WrongThread")
    protected void draw(boolean recreate) {
        // A recreated surface invalidates the old GL objects, so everything is released and
        // rebuilt below.
        if (recreate) {
            destroy();
        }
        // Building a fresh mesh also counts as finishing a floor change for the listener.
        if (floorMesh == null) {
            floorMesh = FloorMesh.getInstance(this, floorPlan);
            uiNotifyFinishChangeFloorPlan();
        }
        final FloorPath floorPath = routeMaker.getRouteFor(floorPlan);
        Boolean centered = centerRouteInFloor.get(floorPlan.getFloorId());

        // Runs once per floor. A route that does not start from the live position is fitted to the
        // screen. Otherwise, if a destination exists, the map centres on it.
        if (floorPath != null && !selectedRoute.isFromLivePosition() && centered == null) {
            centerRouteInFloor.put(floorPlan.getFloorId(), true);
            zoomToCurrentFloorPath();
        } else if (getToBoothCenter() != null && centered == null) {
            centerRouteInFloor.put(floorPlan.getFloorId(), true);
            floorMesh.centerMapAt(-getToBoothCenter().x, -getToBoothCenter().y, false);
        }

        if (floorChanged) {
            floorChanged = false;
            uiNotifyFinishChangeFloorPlan();
        }

        if (floorMesh != null && floorPlan != null) {
            floorMesh.draw();
        }
    }

    @AnyThread
    private void uiNotifyFinishChangeFloorPlan() {
        // post runs the callback on the view's UI thread, so this can be called from the drawing
        // code.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinishChangeFloorPlan();
                }
            }
        });
    }

    /**
     * Screen to world size ratio
     * @return PointF world ratio
     */
    public PointF screenToWorldSize() {
        if (screenToWorld == null) {
            // Measures the world extent from the top-left corner down to 60% of the screen height.
            PointF topLeft = renderer.screenToSpace(renderer.getViewMatrix(), 0, 0);
            PointF bottomRight = renderer.screenToSpace(renderer.getViewMatrix(), getWidth(), getHeight() * 0.6f);
            screenToWorld = new PointF(bottomRight.x - topLeft.x, bottomRight.y - topLeft.y);
        }
        return screenToWorld;
    }

    /**
     * Screen (factor) to route ratio.
     * It returns the screen size available to show the route. The screen size is much smaller
     * than the total screen size (when a destination point is selected)
     *
     * @return PointF - the screen ratio that route should have to fit in the screen
     */
    public PointF screenToRouteSize() {
        if (screenToRoute == null) {
            PointF topLeft = renderer.screenToSpace(renderer.getViewMatrix(), 0, 0);
            // Leaves out 1.8 bottom-sheet peek heights at the bottom; with a 1920 px screen and a
            // 200 px peek, the usable height is 1560 px.
            PointF bottomRight = renderer.screenToSpace(renderer.getViewMatrix(), getWidth(),
                    getHeight() - getResources().getDimensionPixelSize(R.dimen.bottom_sheet_first_peek_height) * 1.8f);
            screenToRoute = new PointF(bottomRight.x - topLeft.x, bottomRight.y - topLeft.y);
        }
        return screenToRoute;
    }

    //region doOnX Methods
    private void doOnTap(float x, float y, boolean longTap) {
        // Taps do nothing in navigation mode; a marker under the point takes precedence over a
        // booth.
        if (floorMesh == null || navigationMode) {
            return;
        }

        GLClickableBitmapMarker marker = floorMesh.getMarkerFromPoint(renderer, x, y);

        if (marker != null) {
            marker.onClick();
            return;
        }

        FloorElement booth = floorMesh.getBoothFromPoint(renderer, x, y);

        if (booth != null && listener != null) {
            listener.onBoothSelected(booth, longTap);
        }

        requestRender();
    }

    private void doOnTilt(float percent) {
        if(floorMesh != null) {
            // 0..100 percent maps linearly onto 0..-55 degrees, so 50% gives -27.5.
            floorMesh.setTiltAngle(- MAX_TILT_ANGLE * percent / 100);
            requestRender();
        }
    }
    //endregion

    public ConcurrentHashMap<String, String> getRelatedBooths() {
        return relatedBooths;
    }

    public void setRelatedBooths(@Nullable HashMap<String, String> booths) {
        // Clearing first means passing null leaves no related booths.
        relatedBooths.clear();
        if (booths != null) {
            relatedBooths.putAll(booths);
        }
        requestRender();
    }

    public @NonNull FloorPlanProvider getFloorPlanProvider() {
        if (floorPlanProvider == null) {
            floorPlanProvider = new FloorPlanProvider(getContext(),
                                    new FloorGeoConfigurationDatabaseProvider(getContext()));
        }
        return floorPlanProvider;
    }

    //region Touch Handler
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every detector sees each event even after another has consumed it, because each call
        // sits on the left of its OR.
        boolean eventConsumed = mScaleGestureDetector.onTouchEvent(e);

        if (mGestureDetector.onTouchEvent(e) || eventConsumed) {
            eventConsumed = true;
        }

        if (mRotateGestureDetector.onTouchEvent(e) || eventConsumed) {
            eventConsumed = true;
        }

        // The view's own handling runs only when no detector claims the event.
        return eventConsumed || super.onTouchEvent(e);
    }
    //endregion

    //region Gesture Definition

    private final RotateTouchDetector.OnMultitouchGestureListener mRotateGestureListener = new RotateTouchDetector.OnMultitouchGestureListener() {
        @Override
        public void onTap(float x, float y) {
            doOnTap(x, y, false);
        }

        @Override
        public void onLongTap(float x, float y) {
            doOnTap(x, y, true);
        }

        @Override
        public void onRotate(float anchorX, float anchorY, float deltaDegrees) {
            if (floorMesh != null) {
                // Rotation pivots on the world point under the gesture anchor.
                PointF anchorSpacePoint = renderer.screenToSpace(renderer.getViewMatrix(), anchorX, anchorY);
                floorMesh.setRotationAngle(-deltaDegrees, anchorSpacePoint.x, anchorSpacePoint.y);
                if (listener != null) {
                    listener.onUserMapScroll();
                }
                requestRender();
            }
        }

        // Drags, tilt and zoom from this detector are ignored here; panning and pinch zoom come
        // from the other two detectors.
        @Override
        public void onDrag(float x, float y, float dxSpace, float dySpace) {

        }

        @Override
        public void onTilt(float percent) {
        }

        @Override
        public boolean onZoom(float span, float focusX, float focusY) {
            return false;
        }
    };

    /**
     * Simple gesture listener
     */
    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the GestureDetector go on to report scrolls for the
            // gesture.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent from, final MotionEvent to, float distanceX, float distanceY) {

            if (floorMesh != null) {
                // The gesture start and the start shifted by the scroll distance are both
                // unprojected with the mesh's click-test matrix; their difference is the drag in
                // map units.
                PointF origin = renderer.screenToSpace(floorMesh.clickTestMatrix, from.getX(), from.getY());
                PointF dest = renderer.screenToSpace(floorMesh.clickTestMatrix, from.getX() + distanceX, from.getY() + distanceY);
                // The listener is told and a frame requested only when the mesh accepts the drag.
                if (floorMesh.updateDragTo(origin.x - dest.x, origin.y - dest.y)) {
                    if (listener != null) {
                        listener.onUserMapScroll();
                    }
                    requestRender();
                }
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    };
    
    private final ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        private float lastSpan;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Starts the span baseline so the first onScale yields a ratio near 1.
            lastSpan = detector.getCurrentSpan();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float span = detector.getCurrentSpan();
            // Ratio against the last applied span; fingers moving from 200 px to 300 px apart give
            // beta 1.5.
            float beta = span / lastSpan;
            float screenX = detector.getFocusX(), screenY = detector.getFocusY();

            if (floorMesh != null) {
                if (beta > 0) {
                    PointF origin = renderer.screenToSpace(renderer.getViewMatrix(), screenX, screenY);
                    if (floorMesh.setScale(beta, origin.x, origin.y)) {
                        requestRender();
                        // lastSpan moves only when the mesh accepts the scale, so rejected steps
                        // build up into the next ratio.
                        lastSpan = span;
                    }
                }
            }
            return true;
        }
    };
    //endregion

    //region Floor Geometry Management

    public void updateFloorGeometry(String newFloorId) {
        // An unknown floor id falls back to the default floor. Booth user data is reloaded for the
        // new plan, and floorChanged makes the next draw report onFinishChangeFloorPlan.
        onPause();
        if (listener != null) {
            listener.onBeginChangeFloorPlan();
        }
        floorPlan = getFloorPlanProvider().getFloor(newFloorId);
        if (floorPlan == null) {
            floorPlan = getFloorPlanProvider().getDefaultFloor();
        }
        getBoothUserDataProvider().loadFromDatabase(floorPlan);
        floorChanged = true;
        onResume();
        requestRender();
    }

    public String getFloorId() {
        // Empty string while no floor plan is loaded.
        return floorPlan != null ? floorPlan.getFloorId() : "";
    }

    private void zoomToCurrentFloorPath() {
        if (floorMesh != null) {
            FloorPath floorRoute = routeMaker.getRouteFor(floorPlan);
            if (floorRoute != null) {
                CompiledShapeBounds bounds = floorRoute.getBounds();

                // With bounds left 10, right 50, top 20, bottom 40: w=40, h=20 and the centre is
                // (30,30).
                float w = bounds.right - bounds.left;
                float h = bounds.bottom - bounds.top;
                float cx = bounds.left + w / 2,
                        cy = bounds.top + h / 2;

                PointF screenToRoute = screenToRouteSize();

                // Fits the tighter axis, then uses 65% of it; an available area of 8x6 and a route
                // of 4x1 give min(2,6)*0.65 = 1.3.
                float rScale = Math.min(screenToRoute.x / w, screenToRoute.y / h) * FIT_ROUTE_PERCENT_RATIO;
                // Tilt and rotation are reset so the fitted box lines up with the screen area
                // measured above.
                floorMesh.setTiltAngle(0);
                floorMesh.setRotationAngle(0, 0, 0);
                floorMesh.setFinalScale(rScale);
                floorMesh.centerMapAt(-cx, -cy, false);
                // the zoom level is the square root of the route scale
                mRotateGestureDetector.setZoomLevel((float) Math.pow(rScale, 0.5));
            }
        }
    }

    /**
     * Defines the origin booth of the route.
     *
     * @param foreignId Booth id from this origin booth.
     */
    public void setElementFrom(String foreignId) {

        selectedRoute.setFrom(new RouteMakerPosition(getFloorPlanProvider().getBoothById((foreignId))));

        // With a route present and the origin on another floor, that floor is loaded first.
        if (!routeMaker.isEmpty() && !selectedRoute.getFrom().isSameFloorPlan(this.floorPlan.getFloorId())) {
            updateFloorGeometry(selectedRoute.getFrom().getFloorId());
        }

        // Forces the next draw to centre again on every floor.
        centerRouteInFloor.clear();
    }

    /**
     * Defines the destination booth of the route
     *
     * @param foreignID Booth id from the destination booth.
     */
    public void setElementTo(String foreignID) {
        final FloorElement floorElement =  getFloorPlanProvider().getBoothById(foreignID);
        if (floorElement != null) {
            setElementTo(new RouteMakerPosition(floorElement));
        } else {
            // An unknown id only shows a toast; the current destination stays.
            Toast.makeText(this.getContext(), R.string.no_item_found, Toast.LENGTH_SHORT).show();
        }

    }

    public void setElementTo(SharedLocation sharedLocation) {
        String floorPlanName = sharedLocation.getPosition().getFloorplanName();
        final FloorPlan floorPlan = getFloorPlanProvider().getFloor(floorPlanName);
        if (floorPlan == null) {
            Toast.makeText(this.getContext(), R.string.no_item_found, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shared coordinates are divided by that floor's vertex scale ratio to match its plan
        // coordinates.
        final PointF position = new PointF(sharedLocation.getPosition().getX() / floorPlan.getVertexScaleRatio(),
                sharedLocation.getPosition().getY() / floorPlan.getVertexScaleRatio());

        final RouteMakerPosition routeMakerPosition = new RouteMakerPosition(position, floorPlanName);
        setElementTo(routeMakerPosition);
    }

    public void setElementTo(RouteMakerPosition p) {
        setRelatedBooths(null);
        selectedRoute.setTo(p);
        // If SelectedRoute leaves the destination null, nothing else changes.
        if (selectedRoute.getTo() == null) return;

        centerRouteInFloor.clear();
        // A destination on the shown floor only needs a redraw; one on another floor loads that
        // floor, which also redraws.
        if (selectedRoute.getTo().isSameFloorPlan(floorPlan.getFloorId())) {
            requestRender();
        } else {
            updateFloorGeometry(selectedRoute.getTo().getFloorId());
        }
    }

    public @Nullable String getToBoothId() {
        return selectedRoute.getToBoothId();
    }

    /**
     * Returns the whole destination position, not just a booth.
     */
    public @Nullable RouteMakerPosition getToBoothCenter() {
        return selectedRoute.getTo();
    }

    public @Nullable RouteMakerPosition getPositionFrom() {
        return selectedRoute.getFrom();
    }

    public @Nullable FloorElement getToBooth() {
        return selectedRoute.getToBooth(floorPlan);
    }

    public void swapFromTo(boolean focusWithAnimation) {
        centerRouteInFloor.clear();
        selectedRoute.setFromToOrder(focusWithAnimation);
    }

    public void resetRoute() {
        selectedRoute.setDefaultSelection();
        if (selectedRoute.getTo() != null) {
            // Re-applying the destination clears related booths, resets centring and switches
            // floor if needed.
            setElementTo(selectedRoute.getTo());
        }
    }

    public void clearFromTo() {
        selectedRoute.setFrom(null);
        clearElementTo();
        // The default selection is restored after both endpoints are cleared.
        selectedRoute.setDefaultSelection();
    }

    public void clearElementFrom() {
        selectedRoute.setFrom(null);
    }

    public void clearElementTo() {
        setRelatedBooths(null);
        selectedRoute.setTo(null);
    }

    public boolean isOriginalFromToOrder() {
        return selectedRoute.isDefaultFromToOrder();
    }

    public BoothUserDataProvider getBoothUserDataProvider() {
        if (boothUserDataProvider == null) {
            boothUserDataProvider = new BoothUserDataProvider(getContext());
        }
        return boothUserDataProvider;
    }

    public void updateBoothUserData() {
        getBoothUserDataProvider().loadFromDatabase(floorPlan);
        requestRender();
    }
    //endregion

    //region Navigation Mode Management
    public void enableNavigationMode(boolean navigationMode) {
        this.navigationMode = navigationMode;
        // The tilt gesture is disabled while navigation mode is on and re-enabled when it ends.
        setNavigationModeGestures(!navigationMode);
        animateToNavigationMode(mRotateGestureDetector.getTiltPercent(), navigationMode);
        getDestinationBooth();
    }

    private void setNavigationModeGestures(boolean enabled) {
        mRotateGestureDetector.setTiltEnable(enabled);
    }

    void animateToNavigationMode(float currentPercent, boolean navigationMode) {

        // Saved only on entry, so leaving restores the tilt from before the most recent entry.
        if (navigationMode) {
            tiltPercentBeforeAnimation = currentPercent;
        }

        if (navigationMode) {
            // Entering animates from the current tilt up to 100%; leaving animates from 100% back
            // to the saved value.
            animateTilt(navigationMode, currentPercent, 100);
        } else {
            animateTilt(navigationMode, 100, tiltPercentBeforeAnimation);
        }
    }

    public void animateTilt(final boolean navigationMode, final float start, final float end) {
        // Delta is absolute, and navigationMode picks the direction: rising on entry, falling on
        // exit. Leaving from 100 to 30 gives delta 70, so tilt is 65 at fraction 0.5.
        final float delta = Math.abs(end - start);

        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        // Each tilt animation lasts 1.5 seconds.
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (navigationMode) {
                    doOnTilt(start + delta * animation.getAnimatedFraction());
                } else {
                    doOnTilt(start - delta * animation.getAnimatedFraction());
                }
            }
        });
        animator.start();
    }
    //endregion

    public FloorPlan getFloorPlan() {
        return floorPlan;
    }

    /**
     * Listeners also receive onRouteChanged through the route maker interface.
     */
    public interface OnMapSurfaceViewListener extends RouteMaker.OnRouteMakerListener {
        void onBeginChangeFloorPlan();
        void onFinishChangeFloorPlan();
        void onBoothSelected(FloorElement booth, boolean longTap);
        void onDistanceToDestinationChanged(GeolocationPosition position);
        void onUserMapScroll();
    }

}
