/*
 * Android view that hosts the OpenGL map surface and serves as the presenter's MapView. Loading a
 * floorplan builds a shape provider for it and hands that provider to the surface. It then runs
 * setup commands for minimum scale, padding and centring. Clicks on the surface go first to other
 * shapes and then to booth shapes. Shape additions and removals are sent as commands through
 * surfaceCommandRunner. That runner is normally the surface itself, but executeBatchUpdate swaps
 * in a recorder so several updates reach the surface in one runCommands call. Meta-point
 * visibility, zoom, pause/resume and saved state are forwarded to the surface, the meta-point
 * filter and the booth selector.
 */
package com.syrivel.infrastructure.android.view.map;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.syrivel.android.R;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.common.event.EventBus;
import com.syrivel.common.exception.ValueCannotBeNullException;
import com.syrivel.domain.command.Command;
import com.syrivel.domain.command.runner.CommandRunner;
import com.syrivel.domain.command.runner.CommandRunnerListenerDecorator;
import com.syrivel.domain.map.event.EventFactory;
import com.syrivel.domain.map.event.OnMetapointBecameInvisibleEvent;
import com.syrivel.domain.map.event.OnMetapointBecameVisibleEvent;
import com.syrivel.domain.map.listener.MetaPointVisibilityChangedListener;
import com.syrivel.domain.map.presenter.MapViewBrowsingModePresenter;
import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.IObjectBundle;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.domain.map.utils.Rect;
import com.syrivel.domain.map.view.MapView;
import com.syrivel.infrastructure.android.view.map.event.OnPauseEvent;
import com.syrivel.infrastructure.android.view.map.event.OnResumeEvent;
import com.syrivel.infrastructure.android.view.map.event.OnZoomInButtonPressedEvent;
import com.syrivel.infrastructure.android.view.map.event.OnZoomOutButtonPressedEvent;
import com.syrivel.infrastructure.android.view.map.factory.MapSurfaceCommandFactory;
import com.syrivel.infrastructure.android.view.map.listener.OnPauseResumeListener;
import com.syrivel.infrastructure.android.view.map.listener.OnZoomButtonPressedListener;
import com.syrivel.infrastructure.android.view.map.shapeprovider.AllMapShapesProvider;
import com.syrivel.infrastructure.android.view.map.shapeprovider.CompiledShapeProvider;
import com.syrivel.infrastructure.android.view.map.utils.ColorUtils;
import com.syrivel.infrastructure.android.view.opengl.GLPointF;
import com.syrivel.infrastructure.android.view.opengl.ShapeSurfaceView;
import com.syrivel.infrastructure.android.view.opengl.shape.CompiledMetaPointOpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.CompiledTextPolygon;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;
import com.syrivel.infrastructure.android.view.opengl.shape.filter.FilterFactory;
import com.syrivel.infrastructure.android.view.opengl.shape.filter.MetaPointFilter;
import com.syrivel.infrastructure.android.view.opengl.shapeprovider.ShapeProviderBuilder;
import com.syrivel.infrastructure.android.view.opengl.text.GLFont;
import com.syrivel.infrastructure.android.view.opengl.text.GLFontLoader;
import com.syrivel.infrastructure.android.view.opengl.text.GLText;

import java.util.ArrayList;
import java.util.List;

public class MapViewLayout extends LinearLayout implements ShapeSurfaceView.SurfaceClickListener, OnPauseResumeListener, OnZoomButtonPressedListener, MapView, MetaPointVisibilityChangedListener {

    /**
     * Share of the screen a booth's bounds should fill when focusOnBooth zooms to it.
     */
    private static final float BOOTHS_FOCUS_SCREEN_PROPORTION = 0.6f;
    /**
     * Key under which the floorplan provider builder is stored in and read from an IObjectBundle.
     */
    public static final String CURRENT_PROVIDER_SAVED_KEY = "current.map.provider";
    private final ShapeFactory shapeFactory;
    private final ShapeSurfaceView surfaceView;
    private final MapSurfaceCommandFactory commandFactory;

    /**
     * Points at surfaceView except while executeBatchUpdate is recording, so every method that
     * runs commands through it is batched automatically.
     */
    private CommandRunner surfaceCommandRunner;
    private GLText textFont;
    private GLFont glFont;
    /**
     * Null until the first loadFloorplan, and replaced by a new instance on each later load.
     */
    private AllMapShapesProvider allShapesProvider;
    private ShapeProviderBuilder<CompiledShapeProvider> floorplanProvider;
    private BoothSelector boothSelector;
    private MetaPointFilter metaPointFilter;
    private final MapViewBrowsingModePresenter presenter;

    private String currentFloorplan;

    /**
     * The surface must exist before initVariables, which sets its background colour. initVariables
     * must run before restorePreferences, because restoring preferences calls
     * onMetaPointBecameVisible, which uses metaPointFilter and the surface.
     */
    public MapViewLayout(Context context, ShapeProviderBuilder<CompiledShapeProvider> floorplanProvider, ShapeFactory shapeFactory, MapViewBrowsingModePresenter presenter, EventFactory eventFactory, EventBus eventBus) {
        super(context);
        this.presenter = presenter;
        presenter.setView(this);
        this.floorplanProvider = floorplanProvider;
        this.shapeFactory = shapeFactory;
        commandFactory = new MapSurfaceCommandFactory();
        surfaceView = new ShapeSurfaceView(context, commandFactory, eventFactory, eventBus);
        addView(surfaceView);
        surfaceView.setSurfaceClickListener(this);
        surfaceCommandRunner = surfaceView;

        initVariables();
        restorePreferences();
    }

    public void listenTo(EventBus eventBus) {
        eventBus.register(OnPauseEvent.class, this);
        eventBus.register(OnResumeEvent.class, this);
        eventBus.register(OnZoomOutButtonPressedEvent.class, this);
        eventBus.register(OnZoomInButtonPressedEvent.class, this);
        eventBus.register(OnMetapointBecameInvisibleEvent.class, this);
        eventBus.register(OnMetapointBecameVisibleEvent.class, this);
    }

    /**
     * Order matters: the minimum scale is derived from the current shape provider, then the view
     * is scaled to it, padded by half the surface and centred.
     */
    private void initCommands() {
        surfaceCommandRunner.runCommands(commandFactory.createSetMinScaleCommand(surfaceView, allShapesProvider));
        surfaceCommandRunner.runCommands(commandFactory.createScaleToMinScaleCommand(surfaceView));
        surfaceCommandRunner.runCommands(commandFactory.createSetPaddingToHalfOfSurface(surfaceView));
        surfaceCommandRunner.runCommands(commandFactory.createCenterSurfaceCommand(surfaceView));
    }

    public String getCurrentFloorPlan() {
        return StringUtils.replaceNullWithEmptyString(currentFloorplan);
    }

    /**
     * The booth selector is reset before the new provider is built, so no selection carries over
     * from the previous floorplan. The presenter is told only after the surface has the new
     * provider and has run its setup commands.
     */
    public void loadFloorplan(String floorplanIdentifier) {
        currentFloorplan = floorplanIdentifier;
        boothSelector.reset();
        CompiledShapeProvider shapeProvider = floorplanProvider.buildShapeProviderForIdentifier(floorplanIdentifier);
        allShapesProvider = new AllMapShapesProvider(shapeProvider);
        setShapeProvider();
        presenter.onFloorplanLoaded(floorplanIdentifier);
    }

    /**
     * The text polygon and image shape are attached before the provider reaches the surface. The
     * surface width and height are set from the map before initCommands computes the minimum
     * scale.
     */
    private void setShapeProvider() {
        initShapeProvider();
        surfaceView.setShapeProvider(allShapesProvider);
        surfaceView.setSurfaceWidth(allShapesProvider.getMapWidth());
        surfaceView.setSurfaceHeight(allShapesProvider.getMapHeight());
        surfaceView.requestRender();
        initCommands();
    }

    /**
     * Each load creates a fresh booth text polygon using the shared textFont. The image shape is
     * built around metaPointFilter, so later show or hide calls on the filter affect what it
     * draws. removeAllOtherShapes clears extra shapes from the provider.
     */
    private void initShapeProvider() {
        CompiledTextPolygon boothTextPolygon = this.shapeFactory.createCompiledPolygon();
        boothTextPolygon.setText(textFont);
        allShapesProvider.setCompiledTextPolygon(boothTextPolygon);
        CompiledMetaPointOpenGLShape compiledMetaPointOpenGLShape = this.shapeFactory.createEmtpyCompiledImage(metaPointFilter);
        allShapesProvider.setCompiledImageShape(compiledMetaPointOpenGLShape);
        boothSelector.setShapeProvider(allShapesProvider);
        allShapesProvider.removeAllOtherShapes();
    }

    /**
     * Every meta-point ID stored in the layer filter preferences is marked visible again, one at a
     * time, each through onMetaPointBecameVisible.
     */
    private void restorePreferences() {
        SherpaPreferences preferences = SherpaPreferences.open(getContext());
        for (Short metaPointToShow : preferences.getStoreLayersFilterID()) {
            onMetaPointBecameVisible(metaPointToShow);
        }
    }

    /**
     * Loads the map font from "map_font.bff" and colours the booth text with the red, green and
     * blue float components of the map_booth_text_color resource.
     */
    private void initVariables() {
        int surfaceBackgroundColor = ContextCompat.getColor(getContext(), R.color.map_background_color);
        surfaceView.setSurfaceBackgroundColor(surfaceBackgroundColor);
        this.glFont = GLFontLoader.loadMapFont(getContext(), "map_font.bff");
        textFont = new GLText(glFont);
        int boothTextColor = ContextCompat.getColor(getContext(), R.color.map_booth_text_color);
        textFont.setColor(ColorUtils.getRedFloat(boothTextColor), ColorUtils.getGreenFloat(boothTextColor), ColorUtils.getBlueFloat(boothTextColor));
        metaPointFilter = FilterFactory.createMetaPointFilter();
        boothSelector = new BoothSelector(shapeFactory);
    }

    public GLFont getGlFont() {
        return glFont;
    }

    /**
     * Resets the shape factory and the font before resuming the surface, then resets the booth
     * selector.
     */
    @Override
    public void onResume(Context context) {
        shapeFactory.resetFactory();
        textFont.reset();
        surfaceView.onResume();
        boothSelector.resetOnResume();
    }

    @Override
    public void onPause() {
        surfaceView.onPause();
    }

    /**
     * Every touch is forwarded to the surface, and the surface's return value decides whether the
     * event counts as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return surfaceView.onTouchEvent(event);
    }

    /**
     * Before any floorplan is loaded there are no shapes, so the click is reported as an exception
     * and ignored. Otherwise a hit on an "other" shape is offered to the presenter first. Only if
     * the presenter does not consume it is the point tested against booth shapes, and a hit
     * booth's foreign ID goes to onGeozoneClicked.
     */
    @Override
    public void onClick(GLPointF surfacePoint) {
        if (allShapesProvider == null) {
            ValueCannotBeNullException exception = new ValueCannotBeNullException("allShapesProvider in GLMapView.onClick", "Could onClick happen before loadFloorplan?");
            ATouchApplication.asAtouchApp(getContext()).sendException(exception);
            return;
        }
        Integer otherShapeIndex = allShapesProvider.getOtherShapeByPos(surfacePoint.getX(), surfacePoint.getY());
        boolean consumed = false;
        if (otherShapeIndex != null) {
            consumed = presenter.onShapeClicked(surfacePoint.getX(), surfacePoint.getY(), getContext());
        }
        if (!consumed) {
            Integer bootShapeIndex = allShapesProvider.getBootShapeByPos(surfacePoint.getX(), surfacePoint.getY());
            if (bootShapeIndex != null) {
                String boothForeignID = allShapesProvider.getShapeForeignID(bootShapeIndex);
                presenter.onGeozoneClicked(boothForeignID, getContext());
            }
        }
    }

    /**
     * Like the other add and remove methods, this wraps the change in a command and runs it
     * through surfaceCommandRunner, so inside executeBatchUpdate it is queued rather than run at
     * once.
     */
    public void addShape(OpenGLShape shape) {
        Command addShapeCommand = commandFactory.createAddShapeCommand(shape, allShapesProvider);
        surfaceCommandRunner.runCommands(addShapeCommand);
    }

    public void addMarkerShape(OpenGLShape shape) {
        Command addMarkerShapeCommand = commandFactory.createAddMarkerShapeCommand(shape, allShapesProvider);
        surfaceCommandRunner.runCommands(addMarkerShapeCommand);
    }

    /**
     * Returns PointF.NULL_POINT when no shape has this foreign ID. Otherwise it returns the centre
     * of the booth's polygon bounds; bounds from (10, 20) to (30, 60) give (20, 40).
     */
    public PointF findBoothCenter(String boothID) {
        Integer boothIndex = allShapesProvider.getShapeByForeignID(boothID);
        if (boothIndex == null) {
            return PointF.NULL_POINT;
        }
        RectF polygonBounds = allShapesProvider.getPolygonBounds(boothIndex);
        return new PointF(polygonBounds.centerX(), polygonBounds.centerY());
    }

    public void removeShape(OpenGLShape shape) {
        Command removeShapeCommand = commandFactory.createRemoveShapeCommand(allShapesProvider, shape);
        surfaceCommandRunner.runCommands(removeShapeCommand);
    }

    public void removeMarkerShape(OpenGLShape shape) {
        Command removeMarkerShapeCommand = commandFactory.createRemoveMarkerShapeCommand(allShapesProvider, shape);
        surfaceCommandRunner.runCommands(removeMarkerShapeCommand);
    }

    @Override
    public void onZoomInButtonPressed() {
        surfaceView.zoomIn();
    }

    @Override
    public void onZoomOutButtonPressed() {
        surfaceView.zoomOut();
    }

    @Override
    public void clearBoothSelection() {
        boothSelector.clearSelect();
        surfaceView.requestRender();
    }

    @Override
    public void centerMap(float x, float y) {
        surfaceView.centerSurfacePoint(x, y);
    }

    /**
     * Restores surface state first, then booth selection, the same order save writes them.
     */
    @Override
    public void load(IBundle inBundle) {
        surfaceView.restoreState(inBundle);
        boothSelector.restoreState(inBundle);
    }

    @Override
    public void save(IBundle outBundle) {
        surfaceView.saveState(outBundle);
        boothSelector.saveState(outBundle);
    }

    /**
     * Replaces the provider builder only when the bundle holds the key, and keeps the
     * constructor's builder otherwise; the stored object is cast back to the builder type without
     * a check.
     */
    @Override
    public void loadExpensiveObject(IObjectBundle inBundle) {
        if (inBundle.containKey(CURRENT_PROVIDER_SAVED_KEY)) {
            floorplanProvider = (ShapeProviderBuilder<CompiledShapeProvider>) inBundle.get(CURRENT_PROVIDER_SAVED_KEY);
        }
    }

    @Override
    public void saveExpensiveObject(IObjectBundle outBundle) {
        outBundle.put(CURRENT_PROVIDER_SAVED_KEY, floorplanProvider);
    }

    /**
     * An unknown foreign ID leaves the view unchanged; a known one zooms so the booth's bounds
     * take BOOTHS_FOCUS_SCREEN_PROPORTION of the screen.
     */
    @Override
    public void focusOnBooth(String geozoneForeignID) {
        Integer boothIndex = allShapesProvider.getShapeByForeignID(geozoneForeignID);
        if (boothIndex == null) {
            return;
        }
        RectF polygonBounds = allShapesProvider.getPolygonBounds(boothIndex);
        surfaceView.focusOnBoundsWithScale(polygonBounds, BOOTHS_FOCUS_SCREEN_PROPORTION);
    }

    @Override
    public void focusOnRect(Rect rect, float screenProportionOccuped) {
        // Copies the domain Rect edges into an Android RectF, because the surface focuses on RectF
        // bounds.
        RectF rectF = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        surfaceView.focusOnBoundsWithScale(rectF, screenProportionOccuped);
    }

    /**
     * A re-render is requested so the changed filter shows immediately.
     */
    @Override
    public void onMetaPointBecameVisible(short metaPointID) {
        metaPointFilter.showMetaPoint(metaPointID);
        surfaceView.requestRender();
    }

    @Override
    public void onMetaPointBecameInvisible(short metaPointID) {
        metaPointFilter.hideMetaPoint(metaPointID);
        surfaceView.requestRender();
    }

    /**
     * Returns a runner whose listener appends each command it is told about to the given list, in
     * order.
     */
    private CommandRunner createCommandRunnerListener(final List<Command> destinationCommand) {
        return new CommandRunnerListenerDecorator(
                new CommandRunnerListenerDecorator.CommandRunnerListener() {
                    @Override
                    public void onCommandRun(Command command) {
                        destinationCommand.add(command);
                    }
                });
    }

    /**
     * While util runs, every command from the add and remove methods goes to the recording runner
     * instead of the surface. The field is then pointed back at the surface, and the collected
     * commands are run together in their original order through one runCommands call.
     */
    public void executeBatchUpdate(Runnable util) {
        List<Command> updateCommands = new ArrayList<>();
        surfaceCommandRunner = createCommandRunnerListener(updateCommands);
        util.run();
        surfaceCommandRunner = this.surfaceView;
        Command[] commandsArray = updateCommands.toArray(new Command[0]);
        surfaceCommandRunner.runCommands(commandsArray);
    }
}
