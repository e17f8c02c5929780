package com.syrivel.android.map.renderer.gl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the OpenGL ES 2 renderers: keeps the surface size, sets up the surface when it changes
 * ({@link #initSurface()}) and draws each frame, telling whether the surface was recreated since the last one.
 */
public abstract class AbstractRenderer implements GLSurfaceView.Renderer {

    private int width;
    private int height;
    /**
     * Starts true so the very first frame also reports a recreated surface, even before
     * onSurfaceCreated runs.
     */
    private boolean surfaceRecreated = true;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        surfaceRecreated = true;
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        this.width = width;
        this.height = height;
        // The viewport is set to the new size before initSurface, so anything initSurface does
        // with getWidth and getHeight matches it.
        GLES20.glViewport(0, 0, width, height);
        initSurface();
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Read, then clear, so only the first frame after each onSurfaceCreated passes true to
        // draw.
        boolean recreated = surfaceRecreated;
        surfaceRecreated = false;
        draw(recreated);
    }

    /**
     * Called when the surface size is known or has changed.
     */
    protected abstract void initSurface();

    /**
     * Draws one frame.
     * @param surfaceRecreated true when the GL context was recreated and GL objects must be rebuilt.
     */
    public abstract void draw(boolean surfaceRecreated);
}
