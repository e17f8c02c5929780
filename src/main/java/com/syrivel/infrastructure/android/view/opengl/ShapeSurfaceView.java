/*
 * Touch events go to a FingerGesture, which calls back the gesture methods here; taps, double taps
 * and drags become commands run through runCommands, while pinch zoom writes the scale straight
 * into the RenderStateWrapper. That wrapper holds the scale and offset and is shared with the
 * ShapeRenderer, which reads it when drawing. Since the surface draws only on request,
 * runCommands, setScale, centerSurface, onResume and onScaleChanged each call requestRender.
 */
package com.syrivel.infrastructure.android.view.opengl;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.syrivel.common.event.EventBus;
import com.syrivel.domain.command.Command;
import com.syrivel.domain.command.runner.CommandRunner;
import com.syrivel.domain.map.event.EventFactory;
import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.opengl.factory.ScaleCalculatorFactory;
import com.syrivel.infrastructure.android.view.opengl.factory.SurfaceCommandFactory;
import com.syrivel.infrastructure.android.view.opengl.shapeprovider.AllShapesProvider;

import java.util.EventListener;

/**
 * GL10 surface drawing the shapes of a floor plan ({@link ShapeRenderer}), with pan, pinch zoom, double tap zoom and
 * taps reported in floor-plan coordinates. Changes of the view go through {@link Command}s built by the
 * {@link SurfaceCommandFactory}; the surface renders again after each batch.
 */
public class ShapeSurfaceView extends GLSurfaceView implements CommandRunner, FingerGesture.FingerGestureListener {

	private final SurfaceCommandFactory commandFactory;
	private final EventFactory eventFactory;
	private final EventBus eventBus;
	private final RenderStateWrapper renderStateWrapper;
	private final ShapeRenderer renderer;
	private final FingerGesture fingerGesture;
	private final ScaleCalculatorFactory scaleCalculatorFactory = new ScaleCalculatorFactory();
	private SurfaceClickListener surfaceClickListener;

	public ShapeSurfaceView(Context context, SurfaceCommandFactory commandFactory, EventFactory eventFactory, EventBus eventBus) {
		super(context);
		this.commandFactory = commandFactory;
		this.eventFactory = eventFactory;
		this.eventBus = eventBus;
		this.renderStateWrapper = new RenderStateWrapper();
		this.renderer = new ShapeRenderer(renderStateWrapper);
		this.fingerGesture = new FingerGesture(this, this);
		setRenderer(renderer);
		// Set after setRenderer, as GLSurfaceView requires; frames are drawn only when requested.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	@Override
	public void runCommands(Command... commands) {
		// Commands run in argument order, each on the state the previous one left.
		for (Command command : commands) {
			command.execute();
		}
		// Commands may change the scale, so the gesture's copy is refreshed before the frame is
		// requested.
		fingerGesture.setScale(renderStateWrapper.getScale());
		requestRender();
	}

	public void setShapeProvider(AllShapesProvider shapeProvider) {
		renderer.setShapeProvider(shapeProvider);
	}

	public void setSurfaceClickListener(SurfaceClickListener surfaceClickListener) {
		this.surfaceClickListener = surfaceClickListener;
	}

	public void setSurfaceBackgroundColor(int color) {
		renderer.setBackgroundColor(color);
	}

	public void setSurfaceWidth(int width) {
		renderStateWrapper.setSurfaceWidth(width);
	}

	public void setSurfaceHeight(int height) {
		renderStateWrapper.setSurfaceHeight(height);
	}

	public int getRenderWidth() {
		return renderStateWrapper.getRendererWidth();
	}

	public int getRenderHeight() {
		return renderStateWrapper.getRendererHeight();
	}

	public void setSurfacePadding(float horizontal, float vertical) {
		renderStateWrapper.setPadding(vertical, horizontal);
	}

	public void setScale(float scale) {
		renderStateWrapper.setScale(scale);
		// Passes the value the render state kept, not the argument.
		fingerGesture.setScale(renderStateWrapper.getScale());
		requestRender();
	}

	public void setMinZoomScale(float minScale) {
		renderStateWrapper.setMinScale(minScale);
		// The render state and the gesture each keep their own minimum.
		fingerGesture.setMinZoom(minScale);
	}

	public float getMinScale() {
		return renderStateWrapper.getMinScale();
	}

	public void zoomIn() {
		runCommands(commandFactory.createZoomInCommand(renderStateWrapper));
	}

	public void zoomOut() {
		runCommands(commandFactory.createZoomOutCommand(renderStateWrapper));
	}

	public void centerSurface() {
		// Not a command: runCommands is bypassed, so the gesture's scale is not refreshed here.
		renderStateWrapper.centerSurface();
		requestRender();
	}

	public void centerSurfacePoint(float x, float y) {
		runCommands(commandFactory.createCenterSurfacePoint(renderStateWrapper, x, y));
	}

	/**
	 * Zooms to a scale computed from the bounds and screen proportion, centred on the bounds'
	 * middle: bounds from (10, 20) to (30, 60) centre on (20, 40).
	 */
	public void focusOnBoundsWithScale(RectF bounds, float screenProportion) {
		runCommands(commandFactory.createFocusOnSurfacePointCommand(renderStateWrapper,
				scaleCalculatorFactory.createScreenAndBoundProportionalCalculator(renderStateWrapper, bounds, screenProportion),
				bounds.centerX(), bounds.centerY()));
	}

	public void saveState(IBundle outBundle) {
		renderStateWrapper.saveState(outBundle);
	}

	public void restoreState(IBundle inBundle) {
		runCommands(commandFactory.createRestoreStateCommand(renderStateWrapper, inBundle));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shapes re-initialise on the next frame, and that frame is requested now since the
		// surface draws only on request.
		renderer.resume();
		requestRender();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		fingerGesture.processTouchEvent(event);
		// Consumes every event, including the first down, so the gesture receives the whole touch
		// sequence.
		return true;
	}

	@Override
	public void onClick(float screenX, float screenY) {
		// Ignored without a listener; otherwise the screen point is converted by the render state
		// into surface coordinates before being passed on.
		if (surfaceClickListener != null) {
			GLPointF surfacePoint = new GLPointF(screenX, screenY);
			renderStateWrapper.convertCoordinateFromScreenPoint(surfacePoint);
			surfaceClickListener.onClick(surfacePoint);
		}
	}

	@Override
	public void onDoubleClick(float screenX, float screenY) {
		// Doubles the current scale around the tapped point: a scale of 1.5 becomes 3.
		runCommands(commandFactory.createFocusOnScreenPointCommand(renderStateWrapper, renderStateWrapper.getScale() * 2, screenX, screenY));
	}

	@Override
	public void onDragStart(float screenX, float screenY) {
		runCommands(commandFactory.createSetTranslatePivot(renderStateWrapper, screenX, screenY));
	}

	@Override
	public void onDragging(float startDragScreenX, float startDragScreenY, float screenX, float screenY) {
		// The start coordinates are not passed on; the pivot set by onDragStart stands for them.
		runCommands(commandFactory.createTranslateCommand(renderStateWrapper, screenX, screenY));
	}

	@Override
	public void onZoomStart(float scale, PointF pivot) {
		// Records the pinch centre as the origin the following scale changes use.
		renderStateWrapper.setScaleOrigin(pivot.x, pivot.y);
	}

	@Override
	public void onScaleChanged(float scale, PointF pivot) {
		// Applied directly, not as a command; the gesture needs no update since it produced this
		// scale.
		renderStateWrapper.setScale(scale, pivot.x, pivot.y);
		requestRender();
	}

	public interface SurfaceClickListener extends EventListener {
		void onClick(GLPointF surfacePoint);
	}
}
