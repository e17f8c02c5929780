/*
 * Draws a floor plan, its booth labels and a user location marker through a ShapeRenderer hosted
 * on the TextureRenderer surface. The constructor builds the event listener, then the renderer,
 * then the colours, font and factories; the background colour is pushed into the renderer, so this
 * order matters. loadFloorplan then builds the shape provider, a fresh marker, and the surface
 * size and scale, and later position updates go to that marker. Pausing reports the map as
 * unavailable. Resuming replays the saved position, and with a loaded plan it opens a 500 ms
 * window in which unforced availability changes are ignored.
 */
package com.syrivel.infrastructure.android.view.map.maptile;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.syrivel.android.R;
import com.syrivel.atouch.domain.geolocalization.GeolocationConstants;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.syrivel.infrastructure.android.floorplan.shapeprovider.CompiledShapeProviderFactory;
import com.syrivel.infrastructure.android.view.map.shapeprovider.AllMapShapesProvider;
import com.syrivel.infrastructure.android.view.map.shapeprovider.CompiledShapeProvider;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;
import com.syrivel.infrastructure.android.view.opengl.ShapeRenderer;
import com.syrivel.infrastructure.android.view.opengl.shape.CompiledMetaPointOpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.CompiledTextPolygon;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;
import com.syrivel.infrastructure.android.view.opengl.shape.filter.FilterFactory;
import com.syrivel.infrastructure.android.view.opengl.shape.filter.MetaPointFilter;
import com.syrivel.infrastructure.android.view.opengl.shapeprovider.ShapeProviderBuilder;
import com.syrivel.infrastructure.android.view.opengl.text.GLFont;
import com.syrivel.infrastructure.android.view.opengl.text.GLFontLoader;
import com.syrivel.infrastructure.android.view.opengl.text.GLText;

/**
 * Map renderer that draws the floor plan and the user location marker.
 */
class MapRenderer extends TextureRenderer {
    /**
     * Grace period after onResume during which unforced availability changes are dropped; see
     * timeoutAfterPauseExpired.
     */
    private static final long INTERVAL_AFTER_RESUME_MS = 500;

    /**
     * Set only in onResume when a floor plan is loaded; while it stays 0 the grace period counts
     * as expired.
     */
    private long lastResumeTimeStamp;

    private RenderStateWrapper rendererWrapper;
    private ShapeRenderer renderer;
    private MapEventListener appEventListener;
    private CompiledShapeProvider floorPlan;
    private AllMapShapesProvider allShapesProvider;
    private ShapeProviderBuilder<CompiledShapeProvider> floorPlanProvider;
    private MetaPointFilter metaPointFilter;
    private GLText mapText;
    private ShapeFactory shapeFactory;
    private MapLocationMarker marker;

    /**
     * Last availability value reported to mapServiceEventListener; it starts false, so reporting
     * false first does nothing.
     */
    private boolean mapVisible;
    private MapLayout.GeolocationServiceEventListener mapServiceEventListener;


    public MapRenderer(Context runningActivity, MapLayout.GeolocationServiceEventListener mapServiceEventListener) {
        super(runningActivity);

        initEventHandlers();
        // initRenderer must run before initMapGraphicAssets, because initBackground calls
        // renderer.setBackgroundColor and renderer is null until then.
        initRenderer();
        initMapGraphicAssets();
        this.mapServiceEventListener = mapServiceEventListener;

        // Resumes the ShapeRenderer itself; this is separate from the view's paused flag, which
        // onResume clears.
        renderer.resume();
    }

    private void initEventHandlers() {
        appEventListener = new MapEventListener(this);
    }

    private void initRenderer() {
        rendererWrapper = new RenderStateWrapper();
        renderer = new ShapeRenderer(rendererWrapper);

        setRenderer(renderer);
    }

    private void initMapGraphicAssets() {
        initBackground();
        initFont();

        floorPlanProvider = CompiledShapeProviderFactory.newBuilder(getContext());
        metaPointFilter = FilterFactory.createMetaPointFilter();
        shapeFactory = new ShapeFactory(getContext());
    }

    private void initBackground() {
        setSurfaceBackgroundColor(ContextCompat.getColor(getContext(), R.color.map_background_color));
    }

    private void initFont() {
        GLFont mapFont = loadMapFont();
        mapText = new GLText(mapFont);
        mapText.setColor(ContextCompat.getColor(getContext(), R.color.map_booth_text_color));
    }

    private GLFont loadMapFont() {
        return GLFontLoader.loadMapFont(getContext(), "map_font.bff");

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports unavailability without forcing, so a pause within 500 ms of a resume is not
        // reported.
        notifyGeolocationAvailabilityChanged(false, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // marker exists only after loadFloorplan has run, hence the guard; without a plan only the
        // saved position is replayed.
        if (floorPlan != null) {
            shapeFactory.resetFactory();
            mapText.reset();
            marker.reset();

            // Starts the grace period checked by timeoutAfterPauseExpired.
            lastResumeTimeStamp = System.currentTimeMillis();

            rendererWrapper.centerOnSurfacePoint(marker.getCurrentPosition().x, marker.getCurrentPosition().y);
        }

        displaySavedUserPosition(getContext());
    }

    /**
     * Replays the persisted position through the event listener: I_AM_HERE as a fresh location,
     * LAST_KNOWN as a lost one; any other type, including null, does nothing.
     */
    public void displaySavedUserPosition(Context context) {
        GeolocationPosition position = MapPositionPersistentStorage.load(context);
        GeolocationConstants.PositionType type = MapPositionPersistentStorage.getType(context);

        if (type == GeolocationConstants.PositionType.I_AM_HERE) {
            appEventListener.receiveIAmHereLocation(position);
        } else if (type == GeolocationConstants.PositionType.LAST_KNOWN) {
            appEventListener.onLocationLost(position);
        }
    }

    /**
     * Reports a change only if it differs from the stored value and either the grace period is
     * over or forceRefresh is set; the stored value changes only when it is reported. Example:
     * after a resume at t, a call with (true, false) at t+300 ms is dropped and mapVisible is
     * unchanged; the same call at t+600 ms, or with forceRefresh at t+300 ms, stores true and
     * notifies the listener if one was given.
     */
    void notifyGeolocationAvailabilityChanged(boolean mapVisible, boolean forceRefresh) {
        if (this.mapVisible != mapVisible) {
            if (timeoutAfterPauseExpired() || forceRefresh) {
                this.mapVisible = mapVisible;

                if (mapServiceEventListener != null) {
                    mapServiceEventListener.onGeolocationAvailabilityChanged(this.mapVisible);
                }
            }
        }
    }

    private boolean timeoutAfterPauseExpired() {
        return (System.currentTimeMillis() - lastResumeTimeStamp) > INTERVAL_AFTER_RESUME_MS;
    }

    private void setSurfaceWidth(short surfaceWidth) {
        rendererWrapper.setSurfaceWidth(surfaceWidth);
    }

    private void setSurfaceHeight(short surfaceHeight) {
        rendererWrapper.setSurfaceHeight(surfaceHeight);
    }

    private void setSurfaceBackgroundColor(int backgroundColor) {
        renderer.setBackgroundColor(backgroundColor);
    }

    /**
     * Builds a new provider only when no plan is loaded or the loaded plan's name differs from
     * floorplanUUID, and returns true then; if the same plan is already shown it returns false and
     * leaves shapes, marker and scale untouched.
     */
    boolean loadFloorplan(String floorplanUUID) {
        if (floorPlan == null || !floorPlan.getName().equals(floorplanUUID)) {
            floorPlan = floorPlanProvider.buildShapeProviderForIdentifier(floorplanUUID);
            allShapesProvider = new AllMapShapesProvider(floorPlan);

            updateShapeProvider();

            return true;
        }
        return false;
    }

    /**
     * Shapes are installed before the provider is handed to the renderer, and the wrapper is reset
     * before the new map width, height and scale are set on it.
     */
    private void updateShapeProvider() {
        initShapeProvider();

        renderer.setShapeProvider(allShapesProvider);

        rendererWrapper.reset();
        setSurfaceWidth(allShapesProvider.getMapWidth());
        setSurfaceHeight(allShapesProvider.getMapHeight());

        scaleTile();
    }

    /**
     * Scale combines fitting the map width to the renderer width with a zoom from the listener's
     * ideal radius. Example: renderer width 1000, map width 2000 and ideal radius 250 px give 0.5
     * * 4 = 2.
     */
    private void scaleTile() {
        float widthRatio = rendererWrapper.getRendererWidth() / (float) floorPlan.getMapWidth();
        float userResize = rendererWrapper.getRendererWidth() / appEventListener.getIdealZoomRadiusInPixels();
        rendererWrapper.setScale(widthRatio * userResize);
    }

    /**
     * Each call creates a new booth text polygon, an empty image shape and a new marker; old
     * marker shapes are removed first, so the provider holds only the new marker.
     */
    private void initShapeProvider() {
        CompiledTextPolygon booths = shapeFactory.createCompiledPolygon();
        booths.setText(mapText);
        allShapesProvider.setCompiledTextPolygon(booths);

        CompiledMetaPointOpenGLShape map = shapeFactory.createEmtpyCompiledImage(metaPointFilter);
        allShapesProvider.setCompiledImageShape(map);

        allShapesProvider.removeAllMarkerShapes();

        marker = new MapLocationMarker(shapeFactory, rendererWrapper);
        allShapesProvider.addMarkerShape(marker);
    }

    /**
     * Requires loadFloorplan to have run, since marker is created there.
     */
    void updateMapPosition(GeolocationPosition geolocationPosition) {
        marker.update(geolocationPosition);
    }

    void updateMapPositionLost(GeolocationPosition geolocationPosition) {
        marker.positionLost(geolocationPosition);
    }

    public boolean isInit() {
        return rendererWrapper != null && rendererWrapper.isInit();
    }

}
