package com.syrivel.infrastructure.android.view.opengl;

import android.opengl.GLSurfaceView;

import com.syrivel.infrastructure.android.view.opengl.iterator.ShapeIterator;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shapeprovider.AllShapesProvider;
import com.syrivel.infrastructure.android.view.opengl.transformation.IPointStrategy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL10 renderer of the shapes of an {@link AllShapesProvider}, with the zoom and offset of a {@link RenderStateWrapper}.
 * <p>
 * The projection is in screen pixels with y upwards (texts are drawn there); the model view maps the floor-plan
 * coordinates (y downwards) to the screen through the render state's scale and offset.
 */
public class ShapeRenderer implements GLSurfaceView.Renderer {

	private final RenderStateWrapper renderStateWrapper;
	private AllShapesProvider shapeProvider;
	private float red = 1f;
	private float green = 1f;
	private float blue = 1f;
	private float alpha = 1f;
	/**
	 * True until the first frame inits the shapes.
	 */
	private boolean shapesNeedInit = true;

	public ShapeRenderer(RenderStateWrapper renderStateWrapper) {
		this.renderStateWrapper = renderStateWrapper;
	}

	public void setShapeProvider(AllShapesProvider shapeProvider) {
		this.shapeProvider = shapeProvider;
		// A new provider's shapes have never been inited, so the next frame does it.
		shapesNeedInit = true;
	}

	public void setBackgroundColor(int color) {
		// ARGB packed int: 0x80FF0000 gives alpha 128/255, about 0.5, red 1, green and blue 0; the
		// mask drops sign-extended bits.
		alpha = ((color >> 24) & 0xFF) / 255f;
		red = ((color >> 16) & 0xFF) / 255f;
		green = ((color >> 8) & 0xFF) / 255f;
		blue = (color & 0xFF) / 255f;
	}

	/**
	 * The GL context may have been recreated: shapes reload their textures on next frame.
	 */
	public void resume() {
		shapesNeedInit = true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glShadeModel(GL10.GL_SMOOTH);
		// A new surface means a new GL context, whose textures are gone.
		shapesNeedInit = true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Pixels with the origin at the bottom left and y upwards.
		gl.glOrthof(0, width, 0, height, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		renderStateWrapper.onInit(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClearColor(red, green, blue, alpha);
		// Cleared before the null check, so with no provider each frame shows only the background.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if (shapeProvider == null) {
			return;
		}

		IPointStrategy strategy = renderStateWrapper.getCurrentStrategy();
		// The screen position of the floor-plan origin is the translation.
		float offsetX = strategy.computeX(0, 0);
		float offsetY = strategy.computeY(0, 0);
		float scale = renderStateWrapper.getScale();

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// Read bottom up: scale, shift, then flip y from the top. With height 1000, scale 2 and
		// offset (10, 20), point (5, 5) lands at x 20 and 30 pixels below the top.
		gl.glTranslatef(0, renderStateWrapper.getRendererHeight(), 0);
		gl.glScalef(1, -1, 1);
		gl.glTranslatef(offsetX, offsetY, 0);
		gl.glScalef(scale, scale, 1);

		boolean init = shapesNeedInit;
		// Cleared before the loop, so a request made during this frame is kept for the next.
		shapesNeedInit = false;
		ShapeIterator iterator = shapeProvider.pullAllShapes();
		iterator.moveToFirst();
		while (iterator.moveNext()) {
			OpenGLShape shape = iterator.getCurrentOpenGLShape();
			if (init) {
				// Every shape is inited, even those not visible now.
				shape.init(gl);
			}
			if (shape.isVisible(renderStateWrapper)) {
				shape.draw(gl, renderStateWrapper);
			}
		}
	}
}
