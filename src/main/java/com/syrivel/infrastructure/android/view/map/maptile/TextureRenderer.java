/*
 * Hosts a GLSurfaceView.Renderer on a TextureView by running its own render thread, with an EGL
 * context bound to the view's SurfaceTexture. When the texture becomes available the thread starts
 * and sets up EGL, then loops. Each pass forwards surface-created and size-changed callbacks, then
 * draws and swaps at about 55 frames per second, or polls every 100 ms while paused or without a
 * renderer. When the texture is destroyed the thread is interrupted and joined, and it releases
 * EGL on its way out. The UI thread shares the renderer, the size and the change and pause flags
 * with the render thread through fields of the view.
 */
package com.syrivel.infrastructure.android.view.map.maptile;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class TextureRenderer extends TextureView implements TextureView.SurfaceTextureListener {

    private static final long FRAME_RATE = 55;
    /**
     * 1 / 55 * 1000 = 18.18, truncated to 18 ms per frame.
     */
    private static final long FRAME_DURATION_MS = (long) (1.0F / FRAME_RATE * 1000);
    /**
     * Lower bound on the sleep after each frame, however long drawing took.
     */
    private static final long MIN_FRAME_DURATION_MS = 10;
    private static final long NO_DRAW_INTERVAL_MS = 100;

    private GLSurfaceView.Renderer renderer;
    /**
     * Set when a renderer is installed or a render thread is created, so the next loop pass runs
     * onSurfaceCreated and onSurfaceChanged.
     */
    private boolean rendererChanged;
    /**
     * Raised on the UI thread by size changes and cleared by the render thread once
     * onSurfaceChanged has run.
     */
    private volatile boolean sizeChanged;
    private GL10 gl;
    private SurfaceTexture surface;
    private RenderThread thread;
    /**
     * Written on the UI thread and read by the render thread when it calls onSurfaceChanged.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * While true the render thread skips drawing and sleeps, but the thread and its EGL context
     * stay alive.
     */
    private boolean paused;

    public TextureRenderer(Context context) {
        super(context);
        init();
    }

    public TextureRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextureRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    /**
     * Takes effect on the render thread's next loop pass, which runs onSurfaceCreated and
     * onSurfaceChanged before the new renderer draws.
     */
    public synchronized void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        rendererChanged = true;
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    /**
     * Surface and size are stored before start, since initGL and the first notifyRenderer read
     * them on the new thread.
     */
    private void startRenderThread(SurfaceTexture surface, int width, int height) {
        this.surface = surface;
        setDimensions(width, height);
        thread = new RenderThread();
        thread.start();
    }

    private void setDimensions(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /**
     * The interrupt wakes the thread from its sleep or ends its loop; join waits until the thread
     * has released EGL.
     */
    private void stopRenderThread() {
        if (thread != null) {
            try {
                thread.interrupt();
                thread.join();
            } catch (InterruptedException e) {
            }
            thread = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        startRenderThread(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        stopRenderThread();
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Only records the size; the render thread applies it on its next pass.
        setDimensions(width, height);
        sizeChanged = true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Owns the EGL objects; all GL calls and renderer callbacks run on this thread.
     */
    private class RenderThread extends Thread {
        private EGL10 egl;
        private EGLDisplay eglDisplay;
        private EGLContext eglContext;
        private EGLSurface eglSurface;
        private EGLConfig eglConfig;
        private long lastFrameTime;

        RenderThread() {
            // A new thread creates a new GL context, so the renderer must see onSurfaceCreated
            // again even if it was set earlier.
            rendererChanged = true;
            lastFrameTime = System.currentTimeMillis();
        }

        /**
         * An interrupt during a sleep ends the thread through return, and any other failure is
         * logged; either way the finally block releases EGL.
         */
        @Override
        public void run() {
            try {
                initGL();

                while (!isInterrupted()) {
                    notifyRenderer();
                    try {
                        if (canDraw()) {
                            drawFrame();
                            updateFrameTime();
                        } else {
                            Thread.sleep(NO_DRAW_INTERVAL_MS);
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            } catch (Throwable t) {
                Log.e(getName(), t.getMessage(), t);
            } finally {
                releaseGL();
            }
        }

        private void releaseGL() {
            // Handles an initGL that failed part way: each object is destroyed only if it was
            // created.
            if (egl == null || eglDisplay == null || eglDisplay == EGL10.EGL_NO_DISPLAY) {
                return;
            }
            // Unbinds the context first so that it and the surface can be destroyed.
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
                egl.eglDestroySurface(eglDisplay, eglSurface);
            }
            if (eglContext != null && eglContext != EGL10.EGL_NO_CONTEXT) {
                egl.eglDestroyContext(eglDisplay, eglContext);
            }
            egl.eglTerminate(eglDisplay);
        }

        private void initGL() {
            egl = (EGL10) EGLContext.getEGL();

            eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            eglSuccess(eglDisplay != EGL10.EGL_NO_DISPLAY, "eglGetDisplay");

            int[] versions = new int[2];
            eglSuccess(egl.eglInitialize(eglDisplay, versions), "eglInitialize");

            int[] attribBuffer = new int[1];
            EGLConfig[] configs = new EGLConfig[1];

            // Asks for 8-bit RGBA with no depth or stencil buffer, renderable with OpenGL ES 1.x.
            int[] configSpec = new int[]{
                    EGL10.EGL_RENDERABLE_TYPE, 1, // OpenGL ES 1.x
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_DEPTH_SIZE, 0,
                    EGL10.EGL_STENCIL_SIZE, 0,
                    EGL10.EGL_NONE};

            eglConfig = null;
            // At most one config is returned; attribBuffer[0] receives the number of matches, and
            // zero leaves eglConfig null so the next check throws.
            eglSuccess(egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, attribBuffer), "eglChooseConfig");

            if (attribBuffer[0] > 0) {
                eglConfig = configs[0];
            }
            eglSuccess(eglConfig != null, "eglConfig not available");

            int[] contextAttrs = new int[]{
                    EGL10.EGL_NONE};
            eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttrs);
            eglSuccess(eglContext != null, "eglCreateContext");

            eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surface, null);
            eglSuccess(eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE, "eglCreateWindowSurface");

            eglSuccess(egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext), "eglMakeCurrent");

            gl = (GL10) eglContext.getGL();
            glSuccess(gl != null, "GL not available");
        }

        /**
         * A renderer change runs both callbacks and clears any pending size change, since
         * onSurfaceChanged already gets the latest size; a size change alone runs only
         * onSurfaceChanged.
         */
        private synchronized void notifyRenderer() {
            if (renderer != null && rendererChanged) {
                sizeChanged = false;
                renderer.onSurfaceCreated(gl, eglConfig);
                renderer.onSurfaceChanged(gl, surfaceWidth, surfaceHeight);
                rendererChanged = false;
            } else if (renderer != null && sizeChanged) {
                sizeChanged = false;
                renderer.onSurfaceChanged(gl, surfaceWidth, surfaceHeight);
            }
        }

        private boolean canDraw() {
            return !paused && renderer != null;
        }

        private synchronized void drawFrame() {
            renderer.onDrawFrame(gl);
            egl.eglSwapBuffers(eglDisplay, eglSurface);
        }

        /**
         * Rebinds the thread's context and surface if either is no longer current.
         */
        private void checkCurrent() {
            if (!eglContext.equals(egl.eglGetCurrentContext()) || !eglSurface.equals(egl.eglGetCurrentSurface(EGL10.EGL_DRAW))) {
                eglSuccess(true, "eglGetCurrent");
                eglSuccess(egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext), "eglMakeCurrent");
            }
        }

        /**
         * Sleeps for what is left of the 18 ms frame, never less than 10 ms. The previous stamp is
         * taken before the last sleep, so the difference covers that sleep plus the draw: a 10 ms
         * sleep and a 5 ms draw give 18 - 15 = 3, raised to 10.
         */
        private void updateFrameTime() throws InterruptedException {
            long currentFrameTime = System.currentTimeMillis();
            long timeDiff = currentFrameTime - lastFrameTime;
            long sleep = Math.max(MIN_FRAME_DURATION_MS, FRAME_DURATION_MS - timeDiff);
            Thread.sleep(sleep);
            lastFrameTime = currentFrameTime;
        }

        /**
         * Throws with the tag, the EGL error name and its hex code when the last EGL call set an
         * error or the condition is false, so initGL stops at the first failing step.
         */
        private void eglSuccess(boolean logic, String tag) {
            int glError = egl.eglGetError();
            if (glError != EGL10.EGL_SUCCESS || !logic) {
                throw new RuntimeException(tag + " " + GLUtils.getEGLErrorString(glError) + " " + Integer.toHexString(glError));
            }
        }

        /**
         * Same check for GL errors, reported in hex after the tag.
         */
        private void glSuccess(boolean logic, String tag) {
            int glError = gl.glGetError();

            if (glError != GL10.GL_NO_ERROR || !logic) {
                throw new RuntimeException(tag + " GL error = 0x" + Integer.toHexString(glError));
            }
        }
    }

}
