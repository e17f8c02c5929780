/*
 * A GLSurfaceView base that sets up an OpenGL ES 2 context and hands drawing to subclasses through
 * a MapRenderer callback. Both constructors run this setup, which picks an RGBA8888 config with a
 * 24-bit depth buffer and no stencil, enables GL error checking and call logging, and redraws only
 * on request.
 */
package com.syrivel.android.map.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.support.annotation.WorkerThread;
import android.util.AttributeSet;

public abstract class AbstractSurfaceView extends GLSurfaceView {
    private static final int OPEN_GL_VERSION = 2;

    protected MapRenderer renderer;

    public AbstractSurfaceView(Context context) {
        this(context, null);
    }

    public AbstractSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initOpenGL();
    }

    private void initOpenGL() {
        setEGLContextClientVersion(OPEN_GL_VERSION);

        setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);

        setEGLConfigChooser(8, 8, 8, 8, 24, 0);

        renderer = new MapRenderer(new MapRenderer.OnMapRendererListener() {
            @Override
            public void onDraw(boolean needsRedraw) {
                draw(needsRedraw);
            }
        });

        // GLSurfaceView requires the client version and config chooser to be set before
        // setRenderer, and the render mode to be set after it.
        setRenderer(renderer);

        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Called to draw using OpenGL.
     */
    @WorkerThread
    protected abstract void draw(boolean needsRedraw);
}
