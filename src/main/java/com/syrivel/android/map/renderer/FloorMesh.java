/*
 * Renders one floor of an indoor map with OpenGL ES 2.0 and keeps one instance per floor id in a
 * static cache that is re-bound to a surface view on each getInstance call. Pan, pivot, zoom,
 * rotation and tilt state is turned into a model matrix by updateModel, which also recomputes
 * booth visibility across worker threads. Each gesture change is first tried on a separate matrix
 * provider and committed only if the floor's bounds rectangle stays at least partly in view. draw
 * snapshots the model matrix under a lock and draws the background, booths, user data, labels,
 * route, location marker and related booths in that order. bind must run before the other methods
 * because it creates the sub-meshes and sets enabled, and destroy clears enabled before releasing
 * them.
 */
package com.syrivel.android.map.renderer;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.opengl.Visibility;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.android.map.floorplan.FloorElement;
import com.syrivel.android.map.floorplan.FloorPlan;
import com.syrivel.android.map.renderer.gl.GLBackground;
import com.syrivel.android.map.renderer.gl.GLClickableBitmapMarker;
import com.syrivel.android.map.renderer.gl.GLMarker;
import com.syrivel.android.map.renderer.gl.GLObject;
import com.syrivel.android.map.renderer.items.BoothMesh;
import com.syrivel.android.map.renderer.items.CurrentLocationMarker;
import com.syrivel.android.map.renderer.items.PointFAnimator;
import com.syrivel.android.map.renderer.items.RelatedBoothMesh;
import com.syrivel.android.map.renderer.items.RouteMesh;
import com.syrivel.android.map.renderer.items.TextMarkerMesh;
import com.syrivel.android.map.renderer.items.UserDataMesh;
import com.syrivel.android.map.renderer.providers.FinalMatrixProvider;
import com.syrivel.android.map.renderer.providers.LocalMatrixProvider;
import com.syrivel.android.map.threading.ParallelRunnableFactory;
import com.syrivel.android.map.threading.Threading;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The color inherited from GLObject holds the floor's background color, which updateGeometry also
 * passes to glClearColor.
 */
public class FloorMesh extends GLObject {

    /**
     * A marker x at or below this value, such as 0, never triggers the auto-follow recentring in
     * the location marker listener.
     */
    public static final double MIN_CURRENT_POSITION_X = 0.0001d;
    /**
     * Depth offsets passed to drawMarker and the path draw. The location marker uses 0.015 and its
     * accuracy circle 0.014, so the circle sits just behind the marker, and the route sits at
     * 0.0175.
     */
    public static final float PIN_DISTANCE_TO_SURFACE = 0.02f;
    public static final float OVERLAY_LABEL_DISTANCE_TO_SURFACE = 0.01f;
    public static final float FAVORITE_LABEL_DISTANCE_TO_SURFACE = 0.005f;
    public static final float LOCATION_MARKER_DISTANCE_TO_SURFACE = 0.015f;
    /**
     * Number of index slices that the booth visibility pass is split into.
     */
    public static final int VISIBILITY_THREAD_COUNT = 4;
    private static final float FLOOR_DISTANCE_TO_SURFACE = 0f;
    private static final float PATH_DISTANCE_TO_SURFACE = 0.0175f;
    private static final float SCROLL_OFFSET = 0.5f;
    /**
     * Results of Visibility.visibilityTest as read here: 0 is treated as out of view and anything
     * above it as at least partly visible, and applyTiltCompensation treats any result below 1 as
     * out of view.
     */
    private static final int VISIBILITY_NONE = 0;
    private static final int VISIBILITY_PARTIAL = 1;
    private static final float DISTANCE_BETWEEN_LAYERS = 0.005f;
    /**
     * Cache keyed by floor id and filled by getInstance. destroy does not remove the entry, so a
     * destroyed mesh is rebuilt by bind on the next getInstance call for that floor.
     */
    private static HashMap<String, FloorMesh> meshes = new HashMap<String, FloorMesh>();
    private MapSurfaceView mapSurfaceView;
    /**
     * Written by updateModel and read by draw, both inside synchronized(modelMatrix), so a frame
     * never copies a half-written matrix.
     */
    private final float[] modelMatrix = new float[16];
    private float[] drawMatrix = new float[16];
    /**
     * Scratch MVP reused by every draw step and returned by getDrawMarkerMatrix, so any returned
     * array is overwritten by the next draw or marker call.
     */
    private float[] mvpMatrix = new float[16];
    /**
     * Filled once per updateModel before the worker slices start, then only read by them.
     */
    private float[] visibilityMvpMatrix = new float[16];
    /**
     * Scratch MVP for trial transforms that are tested against floorBounds before a gesture is
     * committed.
     */
    private float[] scrollLimitsMvpMatrix = new float[16];
    private GLBackground background;
    private final PointF zoomRotateFocus = new PointF();
    /**
     * Floor translation. init sets it to minus half the world size, and centerMapAt is given
     * negated marker coordinates, so it holds the negated point to centre on.
     */
    private final PointF dragTo = new PointF();
    private float rotationAngle = 0;
    private float tiltAngle = 0;
    /**
     * preScale is the accumulated gesture zoom and is kept at 1 or above, while scale = preScale +
     * fitScreenScale is the value actually used for drawing.
     */
    private float preScale = 1f;
    private float scale = 1f;
    private PointFAnimator centerMapAtAnimator;
    private FloorPlan floorPlan;
    private BoothMesh boothMesh;
    private RouteMesh routeMesh;
    private CurrentLocationMarker locationMarker;
    /**
     * min(screenWidth/worldWidth, screenHeight/worldHeight) - 1. With a 20x30 screen in world
     * units and a 10x20 floor this gives min(2, 1.5) - 1 = 0.5, so preScale 1 yields scale 1.5.
     */
    private float fitScreenScale;
    /**
     * Four xyz corners rebuilt by updateBoundsWithNewScale and tested as the two triangles in
     * floorBoundsIndices.
     */
    private float[] floorBounds;
    private final char[] floorBoundsIndices = {0, 1, 2, 1, 3, 2}; // the two triangles of the floorBounds corners
    /**
     * View times model, refreshed by updateModel and used by getBoothFromPoint to map a touch into
     * floor space.
     */
    float[] clickTestMatrix = new float[16];
    /**
     * Set by setLocationLost and updateGeometry and cleared by setLocation. While it is set,
     * neither the marker nor its accuracy circle is drawn.
     */
    private boolean locationLost;
    private boolean currentFloor;
    private TextMarkerMesh textLabelMesh;
    private UserDataMesh userDataMesh;
    private RelatedBoothMesh relatedBoothMesh;
    /**
     * The draw provider feeds modelMatrix, and the scroll-limit provider is also used for trial
     * transforms. updateModel resets it to the committed state each time.
     */
    private final FinalMatrixProvider drawSurfaceMatrixProvider = new FinalMatrixProvider();
    private final LocalMatrixProvider localDrawMatrixProvider = new LocalMatrixProvider();
    private final FinalMatrixProvider scrollLimitMatrixProvider = new FinalMatrixProvider();
    private boolean enabled = false;

    private FloorMesh() {
        // Create an instance using getInstance
    }

    /**
     * enabled is cleared first so that requestRender, updateModel, setLocation and any running
     * visibility slice return early before the fields they use become null. Pan, zoom and rotation
     * fields are kept, so a later rebind restores the same view.
     */
    public void destroy() {
        this.enabled = false;
        mapSurfaceView = null;
        background = null;
        if (relatedBoothMesh != null) {
            relatedBoothMesh.destroy();
            relatedBoothMesh = null;
        }
        if (userDataMesh != null) {
            userDataMesh.destroy();
            userDataMesh = null;
        }
        if (locationMarker != null) {
            locationMarker.destroy();
            locationMarker = null;
        }
        if (routeMesh != null) {
            routeMesh.destroy();
            routeMesh = null;
        }
        if (textLabelMesh != null) {
            textLabelMesh.destroy();
            textLabelMesh = null;
        }
        boothMesh = null;
        floorPlan = null;
        centerMapAtAnimator = null;
    }

    /**
     * Guarded because mapSurfaceView is null after destroy.
     */
    public void requestRender() {
        if (enabled) {
            mapSurfaceView.requestRender();
        }
    }

    /**
     * Resets currentFloor so the next setLocation places the marker without animating it. enabled
     * is set only after every sub-mesh exists, because updateGeometry and updateModel depend on
     * it.
     */
    public void bind(MapSurfaceView mapSurfaceView, FloorPlan floorPlan, boolean initPosition) {
        this.mapSurfaceView = mapSurfaceView;
        this.floorPlan = floorPlan;
        this.currentFloor = false;

        // create all the vbos & vaos
        Context context = mapSurfaceView.getContext();
        background = loadBG(context);
        boothMesh = new BoothMesh(mapSurfaceView);
        routeMesh = new RouteMesh(context, this, mapSurfaceView, mapSurfaceView.getFloorPlanSelectorListener());
        textLabelMesh = new TextMarkerMesh(context, this);
        userDataMesh = new UserDataMesh(mapSurfaceView, this);
        relatedBoothMesh = new RelatedBoothMesh(mapSurfaceView, this);
        // When auto-follow is on for this floor, the marker's angle and the map rotation are
        // swapped, and the map is then centred on the negated marker position, for example marker
        // (5, 3) gives dragTo (-5, -3). Otherwise only a render is requested.
        locationMarker = new CurrentLocationMarker(context, new CurrentLocationMarker.OnCurrentLocationMarkerListener() {
            @Override
            public void onRenderRequested() {
                if (enabled && currentFloor && locationMarker.isAutoFollow() && locationMarker.getPosition().x > MIN_CURRENT_POSITION_X) {
                    PointF currentDragTo = new PointF(dragTo.x, dragTo.y);
                    PointF currentFocus = new PointF(-locationMarker.getPosition().x, -locationMarker.getPosition().y);
                    float previousRotationAngle = rotationAngle;
                    float markerRotationAngle =locationMarker.getAngle();
                    locationMarker.setAngle(rotationAngle);
                    rotationAngle = markerRotationAngle;
                    centerMapAt(-locationMarker.getPosition().x, -locationMarker.getPosition().y, true);
                }else {
                    if (enabled) {
                        mapSurfaceView.requestRender();
                    }
                }
            }
        });
        // Each animated point becomes the new dragTo through setDragTo, which also updates the
        // model, and then a frame is requested.
        this.centerMapAtAnimator = new PointFAnimator(new PointFAnimator.PointFAnimatorListener() {
            @Override
            public void onAnimate(PointF point) {
                setDragTo(point.x, point.y);
                mapSurfaceView.requestRender();

            }
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        }, 450);
        enabled = true;
        updateGeometry(floorPlan, initPosition);
    }

    /**
     * The asset name comes from a string resource formatted with the floor id. If the file is
     * missing or cannot be decoded, the error is logged and null is returned, and every background
     * use checks for null.
     */
    private GLBackground loadBG(Context context) {
        String fileName = context.getResources().getString(R.string.floor_background_file_name, floorPlan.getFloorId());
        GLBackground bg = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
        } catch (IOException e) {
            Log.d(this.getClass().getSimpleName(), e.getMessage());
        }
        if (inputStream != null) {
            try {
                Bitmap bitmap = ImageLoader.decodeSampledBitmapFromIS(context, inputStream);
                bg = new GLBackground(context, bitmap);
                bg.setStanding(false);
            } catch (Exception e) {
                Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
            }
        }
        return bg;
    }

    /**
     * A new mesh is cached before bind and then given rotation 0 and zoom factor 1, which makes
     * preScale 1 and scale 1 + fitScreenScale. Both calls go through the bounds test. A cached
     * mesh is re-bound with initPosition false, so it keeps its previous pan, zoom and rotation.
     */
    public static FloorMesh getInstance(MapSurfaceView mapSurfaceView, FloorPlan floorPlan) {
        FloorMesh floorMesh = meshes.get(floorPlan.getFloorId());
        if (floorMesh == null) {
            floorMesh = new FloorMesh();
            meshes.put(floorPlan.getFloorId(), floorMesh);
            floorMesh.bind(mapSurfaceView, floorPlan, true);
            floorMesh.setRotationAngle(0, 0, 0);
            floorMesh.setScale(1, 0, 0);
        } else {
            floorMesh.bind(mapSurfaceView, floorPlan, false);
        }
        return floorMesh;
    }

    public MapSurfaceView getMapSurfaceView() {
        return mapSurfaceView;
    }

    public FloorPlan getFloorPlan() {
        return floorPlan;
    }

    /**
     * Position, and accuracy too, are divided by getVertexScaleRatio to convert them to mesh
     * units. With a ratio of 100, x = 500 becomes 5. Accuracy is also multiplied by the current
     * scale. The marker is shown only when the position's floor plan matches this floor.
     */
    public void setLocation(GeolocationPosition position, boolean autoFollow) {
        if (!enabled) {
            return;
        }
        locationLost = false;
        locationMarker.setAutoFollow(autoFollow);

        boolean wasOnFloor = currentFloor; //The marker is only animated if it was already shown on this floor.
        currentFloor = floorPlan.getFloorId().equals(position.getFloorplan());
        if (currentFloor) {
            // A one-element array lets the anonymous strategy hand the bearing back. If neither
            // callback runs, the bearing stays 0.
            final float[] bearing = new float[1];
            position.applyBearing(new GeolocationPosition.BearingStrategy() {

                @Override
                public void rotate(float bearingAngle) {
                    bearing[0] = bearingAngle;
                    locationMarker.setBearingEnabled(true);
                }

                @Override
                public void noBearingAvailable() {
                    locationMarker.setBearingEnabled(false);
                }
            });
            if (wasOnFloor) {
                locationMarker.animateTo(
                        (position.getAccuracy() / floorPlan.getVertexScaleRatio()) * scale,
                        bearing[0],
                        position.getX() / floorPlan.getVertexScaleRatio(),
                        position.getY() / floorPlan.getVertexScaleRatio());
            } else {
                // On the first fix for this floor the marker jumps into place with zero accuracy
                // and angle, instead of animating from a stale position.
                locationMarker.setPosition(
                        position.getX() / floorPlan.getVertexScaleRatio(),
                        position.getY() / floorPlan.getVertexScaleRatio()
                );
                locationMarker.setAccuracy(0);
                locationMarker.setAngle(0);
            }
        }

        locationMarker.setVisible(this.currentFloor);
    }

    public void setLocationLost() {
        this.locationLost = true;
    }

    public void stopAutoFollow() {
        if (!enabled) {
            return;
        }
        // Auto-follow is cleared only while the marker is shown.
        if (locationMarker != null && locationMarker.visible()) {
            this.locationMarker.setAutoFollow(false);
        }
    }

    /**
     * floorPlan is assigned first because the bounds, init and sub-mesh updates all read it. init
     * runs before updateModel so the first model matrix already uses the centred dragTo. Marking
     * the location as lost hides the marker until setLocation is called again.
     */
    public void updateGeometry(FloorPlan floorPlan, boolean uninitalizedFloor) {
        this.floorPlan = floorPlan;
        setLocationLost();
        PointF screenSizeInWorldCoord = mapSurfaceView.screenToWorldSize();
        fitScreenScale = Math.min(screenSizeInWorldCoord.x / floorPlan.getWorldWidth(),
                screenSizeInWorldCoord.y / floorPlan.getWorldHeight()) - 1f;
        updateBoundsWithNewScale(this.scale);
        if (uninitalizedFloor) {
            init(floorPlan);
        }
        setColor(floorPlan.getFloorPlanProvider().getBackgroundColor());
        final float[] bgColor = getColor();

        // set the background color
        GLES20.glClearColor(bgColor[0], bgColor[1], bgColor[2], bgColor[3]);
        locationMarker.invalidateForNewFloor();
        routeMesh.updateGeometry();
        textLabelMesh.update(floorPlan);
        boothMesh.update(floorPlan);
        updateModel();
    }

    /**
     * Moves the floor by half its world size in each axis so its centre is the map centre.
     */
    private void init(FloorPlan floorPlan) {
        setDragTo(-floorPlan.getWorldWidth() / 2, -floorPlan.getWorldHeight() / 2);
    }

    /**
     * Both providers get the same committed state, so each later trial on the scroll-limit
     * provider starts from what is on screen.
     */
    public synchronized void updateModel() {
        if (!enabled) {
            return;
        }
        drawSurfaceMatrixProvider.prepareFinalMatrix(dragTo, zoomRotateFocus, scale, rotationAngle, tiltAngle);
        scrollLimitMatrixProvider.prepareFinalMatrix(dragTo, zoomRotateFocus, scale, rotationAngle, tiltAngle);

        synchronized (modelMatrix) {
            System.arraycopy(drawSurfaceMatrixProvider.getFinalMatrix(), 0, modelMatrix, 0, 16);
        }
        Matrix.multiplyMM(clickTestMatrix, 0, mapSurfaceView.getRenderer().getViewMatrix(), 0, modelMatrix, 0);
        updateFloorElementsVisibility();
    }

    private void updateFloorElementsVisibility() {
        // Create full MVP matrix derived from the Model, View and Projection matrices
        Matrix.multiplyMM(visibilityMvpMatrix, 0, mapSurfaceView.getRenderer().getMVPMatrix(), 0, modelMatrix, 0);
        // Threading.syncThreads receives the booth count, VISIBILITY_THREAD_COUNT and the factory,
        // and the factory turns each [start, end) index range into an UpdateVisibility.
        Threading.syncThreads(VISIBILITY_THREAD_COUNT, new UpdateVisibilityParallelRunnableFactory(), floorPlan.getBooths().size());
    }

    class UpdateVisibilityParallelRunnableFactory implements ParallelRunnableFactory {

        @Override
        public Runnable newRunnable(int startItemInclusive, int endItemExclusive) {
            return new UpdateVisibility(startItemInclusive, endItemExclusive);
        }
    }

    class UpdateVisibility implements Runnable {

        int initValue;
        int endValue;

        UpdateVisibility(int initValue, int endValue) {
            this.initValue = initValue;
            this.endValue = endValue;
        }

        public void run() {
            for (int i = initValue; i < endValue; i++) {
                // Checked once per booth so a slice stops early after destroy or an interrupt.
                // Thread.interrupted also clears the interrupt flag.
                if (!enabled || Thread.interrupted()) {
                    return;
                }
                FloorElement element = floorPlan.getBooths().get(i);
                element.setVisible(checkFloorElementVisibility(visibilityMvpMatrix, element));
            }
        }
    }

    private boolean checkFloorElementVisibility(float[] mvp, FloorElement element) {
        // Visibility test to determine if component is visible
        int visible = Visibility.visibilityTest(
                mvp,
                0,
                element.getFloorElementVerticesBounds(),
                0,
                FloorElement.FLOOR_ELEMENT_VERTICES_BOUNDS_INDICES,
                0,
                FloorElement.FLOOR_ELEMENT_VERTICES_BOUNDS_INDICES.length
        );
        // Partly visible booths count as visible.
        return VISIBILITY_NONE != visible;
    }

    /**
     * Draws from a snapshot, so a concurrent updateModel affects only the next frame. Layers drawn
     * later, such as the route and location marker, are drawn after the floor and labels.
     */
    public void draw() {
        synchronized (modelMatrix) {
            System.arraycopy(modelMatrix, 0, drawMatrix, 0, 16);
        }
        drawBackground();
        drawFloorPlan();
        userDataMesh.draw(scale);
        textLabelMesh.draw(scale);
        drawPath();
        drawLocationMarker();
        relatedBoothMesh.draw();
    }

    private void drawFloorPlan() {
        Matrix.multiplyMM(mvpMatrix, 0, mapSurfaceView.getRenderer().getMVPMatrix(), 0, drawMatrix, 0);
        if (background != null) {
            // Set on every frame while a background image exists.
            boothMesh.setHasBackgroundImage();
        }
        boothMesh.draw(mvpMatrix);
    }

    private void drawBackground() {
        if (background == null) {
            return;
        }
        Matrix.multiplyMM(mvpMatrix, 0, mapSurfaceView.getRenderer().getMVPMatrix(), 0, drawMatrix, 0);
        float[] scaleFitMatrix = new float[16];
        float[] tmpModelMatrix = new float[16];
        // Move the background to the center of the floor plan
        float halfWorldWidth = floorPlan.getWorldWidth() / 2;
        float halfWorldHeight = floorPlan.getWorldHeight() / 2;
        Matrix.setIdentityM(tmpModelMatrix, 0);
        // Centres the background on the floor. Its own scale matrix is applied first, then the
        // floor MVP. FLOOR_DISTANCE_TO_SURFACE is 0, so z is unchanged.
        Matrix.translateM(tmpModelMatrix, 0, halfWorldWidth, halfWorldHeight, -FLOOR_DISTANCE_TO_SURFACE);

        //Calculate fit matrix
        Matrix.multiplyMM(scaleFitMatrix, 0, tmpModelMatrix, 0, background.getScaleMatrix(), 0);
        //Multiply with the others ModelViewProjection matrix
        Matrix.multiplyMM(tmpModelMatrix, 0, mvpMatrix, 0, scaleFitMatrix, 0);
        //Draw the background
        background.draw(tmpModelMatrix);
    }

    private void drawPath() {
        Matrix.multiplyMM(mvpMatrix, 0, mapSurfaceView.getRenderer().getMVPMatrix(), 0,
                localDrawMatrixProvider.getFinalMatrixCopy(drawMatrix, PATH_DISTANCE_TO_SURFACE), 0);
        routeMesh.draw(mvpMatrix);
    }

    private void drawLocationMarker() {
        // The accuracy circle is drawn before the marker, one step further back.
        if (!locationLost) {
            drawMarker(locationMarker.accuracyCircle,
                    locationMarker.getPosition(), 0.014f); //Slightly behind the location marker
            drawMarker(locationMarker, locationMarker.getPosition(), LOCATION_MARKER_DISTANCE_TO_SURFACE);
        }
    }

    /**
     * Standing markers are raised by half their height and follow the map rotation and tilt, while
     * flat markers get 0 for all three. The model-view result is also written into the marker's
     * own model matrix. drawMatrix must already hold this frame's snapshot, so call this only
     * after draw has started.
     */
    public void drawMarker(GLMarker glMarker, PointF position, float distanceToSurface) {
        if (!glMarker.visible()) {
            return;
        }
        float[] finalDrawMatrix = localDrawMatrixProvider.getLocalModelMatrixInFinalMatrix(drawMatrix, glMarker.getScaleMatrix(), position,
                glMarker.standing() ? glMarker.getObjectHeight() / 2 : 0,
                glMarker.getAngle(),
                this.scale,
                glMarker.standing() ? rotationAngle : 0,
                glMarker.standing() ? tiltAngle : 0,
                distanceToSurface);
        Matrix.multiplyMM(mvpMatrix, 0, mapSurfaceView.getRenderer().getMVPMatrix(), 0, finalDrawMatrix, 0);
        Matrix.multiplyMM(glMarker.getModelMatrix(), 0, mapSurfaceView.getRenderer().getViewMatrix(), 0, finalDrawMatrix, 0);// modelView
        glMarker.draw(mvpMatrix);
    }

    /**
     * Does the same transform as drawMarker without drawing, and returns the shared mvpMatrix,
     * which the caller must copy before the next marker or draw call.
     */
    public float[] getDrawMarkerMatrix(GLMarker glMarker, PointF position, float distanceToSurface) {
        float[] finalDrawMatrix = localDrawMatrixProvider.getLocalModelMatrixInFinalMatrix(drawMatrix, glMarker.getScaleMatrix(), position,
                glMarker.standing() ? glMarker.getObjectHeight() / 2 : 0,
                glMarker.getAngle(),
                this.scale,
                glMarker.standing() ? rotationAngle : 0,
                glMarker.standing() ? tiltAngle : 0,
                distanceToSurface);
        Matrix.multiplyMM(mvpMatrix, 0, mapSurfaceView.getRenderer().getMVPMatrix(), 0, finalDrawMatrix, 0);
        Matrix.multiplyMM(glMarker.getModelMatrix(), 0, mapSurfaceView.getRenderer().getViewMatrix(), 0, finalDrawMatrix, 0);// modelView
        return mvpMatrix;
    }

    /**
     * The accumulated scale and rotation in both providers and the pivot are reset even when
     * disabled, but dragTo and the model change only while enabled.
     */
    public void centerMapAt(float x, float y, boolean requestRender) {
        drawSurfaceMatrixProvider.initAccumulatedScaleAndRotationMatrix();
        scrollLimitMatrixProvider.initAccumulatedScaleAndRotationMatrix();
        setZoomRotateFocus(0, 0);
        if (enabled) {
            dragTo.set(x, y);
            updateModel();
            if (requestRender) {
                mapSurfaceView.requestRender();
            }
        }
    }

    /**
     * Applies the drag to a copy of dragTo, tests the floor bounds under that trial matrix, and
     * commits only if some part is still in view. The return value says whether the map moved.
     */
    public boolean updateDragTo(float dragX, float dragY) {
        float translateScale = 1;
        PointF tmpDragTo = new PointF(
                dragTo.x + (dragX * translateScale),
                dragTo.y + (dragY * translateScale));
        scrollLimitMatrixProvider.prepareFinalMatrix(tmpDragTo, zoomRotateFocus, scale, rotationAngle, tiltAngle, false);
        Matrix.multiplyMM(scrollLimitsMvpMatrix, 0, mapSurfaceView.getRenderer().getMVPMatrix(), 0, scrollLimitMatrixProvider.getFinalMatrix(), 0);
        int visible = Visibility.visibilityTest(
                scrollLimitsMvpMatrix,
                0,
                floorBounds,
                0,
                floorBoundsIndices,
                0,
                floorBoundsIndices.length
        );
        if (visible > VISIBILITY_NONE) {
            setDragTo(tmpDragTo.x, tmpDragTo.y);
            return true;
        }
        return false;
    }

    public void setDragTo(float dragX, float dragY) {
        dragTo.set(dragX, dragY);
        updateModel();
    }

    private void setZoomRotateFocus(float x, float y) {
        zoomRotateFocus.set(x, y);
    }

    /**
     * Sets an absolute angle with no bounds test, then updates the model and requests a frame.
     */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        updateModel();
        mapSurfaceView.requestRender();
    }

    /**
     * Adds the change around pivot (x, y) only if the floor bounds stay in view. Unlike the
     * absolute setter, it requests no frame.
     */
    public void setRotationAngle(float rotationDiff, float x, float y) {
        scrollLimitMatrixProvider.prepareFinalMatrix(dragTo, new PointF(x, y), scale, rotationAngle + rotationDiff, tiltAngle, false);
        Matrix.multiplyMM(scrollLimitsMvpMatrix, 0, mapSurfaceView.getRenderer().getMVPMatrix(), 0, scrollLimitMatrixProvider.getFinalMatrix(), 0);
        int visible = Visibility.visibilityTest(scrollLimitsMvpMatrix, 0, floorBounds, 0, floorBoundsIndices, 0, floorBoundsIndices.length);
        if (VISIBILITY_NONE < visible) {
            this.rotationAngle += rotationDiff;
            this.zoomRotateFocus.set(x, y);
            updateModel();
        }
    }

    /**
     * For a negative tilt, the drag ratio is new over old tilt, for example -30 / -20 = 1.5, which
     * turns dragTo (-4, -2) into (-6, -3). For other angles the ratio is 0, which would reset
     * dragTo to (0, 0). In both cases the ratio is applied only if the floor leaves the view.
     */
    public void setTiltAngle(float angle) {
        float compensationDragRatio = 0;
        if (angle < 0) {
            compensationDragRatio = angle / tiltAngle;
        }
        this.tiltAngle = angle;
        applyTiltCompensation(compensationDragRatio);
        updateModel();
    }

    /**
     * Resetting preScale to 1 makes the setScale factor absolute. With fitScreenScale 0.5 and
     * finalScale 3, the factor is 2.5, giving preScale 2.5 and scale 3. A result below 1 is
     * rejected and preScale stays 1.
     */
    public void setFinalScale(float finalScale) {
        this.preScale = 1;
        setScale(finalScale - fitScreenScale, 0, 0);
    }

    public boolean setScale(float scale, float x, float y) {
        float tmpPreScale = this.preScale * scale;
        // Zooming out past the fit scale is refused, because preScale may not drop below 1.
        if (tmpPreScale < 1) {
            return false;
        }
        float tmpScale = tmpPreScale + fitScreenScale;
        scrollLimitMatrixProvider.prepareFinalMatrix(dragTo, new PointF(x, y), tmpScale, rotationAngle, tiltAngle, false);
        Matrix.multiplyMM(scrollLimitsMvpMatrix, 0, mapSurfaceView.getRenderer().getMVPMatrix(), 0, scrollLimitMatrixProvider.getFinalMatrix(), 0);
        // The bounds depend on the scale, so they are rebuilt for the trial and restored below if
        // the zoom is rejected.
        updateBoundsWithNewScale(tmpScale);
        int visible = Visibility.visibilityTest(scrollLimitsMvpMatrix, 0, floorBounds, 0, floorBoundsIndices, 0, floorBoundsIndices.length);
        if (VISIBILITY_NONE < visible) {
            this.preScale = tmpPreScale;
            this.scale = tmpScale;
            this.zoomRotateFocus.set(x, y);
            updateModel();
            return true;
        }
        updateBoundsWithNewScale(this.scale);
        return false;
    }

    private void updateBoundsWithNewScale(float newScale) {
        PointF screenSizeInWorldCoord = mapSurfaceView.screenToWorldSize();
        // offset = 0.5 * min(screen, world) / scale. With screen width 20, floor width 10 and
        // scale 2, this gives 2.5. left and top move by +offset and right and bottom by -offset,
        // so the offset shrinks as zoom grows.
        float horizontalOffset = (SCROLL_OFFSET * Math.min(screenSizeInWorldCoord.x, floorPlan.getWorldWidth())) / newScale;
        float verticalOffset = (SCROLL_OFFSET * Math.min(screenSizeInWorldCoord.y, floorPlan.getWorldHeight())) / newScale;
        final float maxX = floorPlan.getMapBounds().left / floorPlan.getVertexScaleRatio() + horizontalOffset;
        final float maxY = floorPlan.getMapBounds().top / floorPlan.getVertexScaleRatio() + verticalOffset;
        final float minX = floorPlan.getMapBounds().right / floorPlan.getVertexScaleRatio() - horizontalOffset;
        final float minY = floorPlan.getMapBounds().bottom / floorPlan.getVertexScaleRatio() - verticalOffset;
        floorBounds = new float[]{
                maxX, maxY, 0,
                minX, maxY, 0,
                maxX, minY, 0,
                minX, minY, 0
        };
    }

    private void applyTiltCompensation(float compensationDragRatio) {
        scrollLimitMatrixProvider.prepareFinalMatrix(dragTo, zoomRotateFocus, scale, rotationAngle, tiltAngle, false);
        Matrix.multiplyMM(scrollLimitsMvpMatrix, 0, mapSurfaceView.getRenderer().getMVPMatrix(), 0, scrollLimitMatrixProvider.getFinalMatrix(), 0);
        int visible = Visibility.visibilityTest(scrollLimitsMvpMatrix, 0, floorBounds, 0, floorBoundsIndices, 0, floorBoundsIndices.length);
        // Only the tilt is already committed here, so the drag ratio is applied only when the
        // floor bounds fall fully out of view.
        if (visible < VISIBILITY_PARTIAL) {
            setDragTo(dragTo.x * compensationDragRatio, dragTo.y * compensationDragRatio);
        }
    }

    public void updateRouteGeometry() {
        if (routeMesh != null) {
            routeMesh.updateGeometry();
        }
    }

    /**
     * Uses the clickTestMatrix from the last updateModel, so it matches the committed view, not a
     * gesture still being tested.
     */
    public FloorElement getBoothFromPoint(MapRenderer mapRenderer, float x, float y) {
        return floorPlan.getBoothFromPoint(mapRenderer.screenToSpace(clickTestMatrix, x, y));
    }

    public GLClickableBitmapMarker getMarkerFromPoint(MapRenderer mapRenderer, float x, float y) {
        return routeMesh.getMarkerFromPoint(mapRenderer, x, y);
    }

}
