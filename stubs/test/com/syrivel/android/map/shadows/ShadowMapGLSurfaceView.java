// Stand-in for the GL thread of android.opengl.GLSurfaceView under Robolectric (no EGL on the host): a shadow that
// keeps the renderer and drives it on the main looper. Register it with @Config(shadows = ShadowMapGLSurfaceView.class).
package com.syrivel.android.map.shadows;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * No GL thread: {@link GLSurfaceView.Renderer#onSurfaceCreated} and {@link GLSurfaceView.Renderer#onSurfaceChanged}
 * are called when the view is laid out (again when its size changes), {@link GLSurfaceView#requestRender()} and
 * {@link GLSurfaceView#queueEvent(Runnable)} run on the main looper, frames are drawn with a GL10 that draws nothing
 * (GLES20 calls are Robolectric's no-ops). So matrices, hit tests and routes are computed for real.
 */
@Implements(GLSurfaceView.class)
public class ShadowMapGLSurfaceView extends ShadowSurfaceView {

    /** A GL10 whose every call does nothing and answers 0 / false / null. */
    public static final GL10 NO_OP_GL10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    if (type == float.class) {
                        return 0f;
                    }
                    return null;
                }
            });

    @RealObject
    private GLSurfaceView realView;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GLSurfaceView.Renderer renderer;
    private boolean listening;
    private boolean surfaceCreated;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean paused;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        // A second call replaces the renderer here, while GLSurfaceView throws on a second
        // setRenderer.
        this.renderer = renderer;
        listenToLayout();
    }

    @Implementation
    protected void setEGLContextClientVersion(int version) {
    }

    @Implementation
    protected void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
    }

    @Implementation
    protected void setDebugFlags(int debugFlags) {
    }

    /**
     * The mode is ignored, so frames come only from requestRender and layout, even where a real
     * GLSurfaceView in continuous mode would redraw all the time.
     */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void onPause() {
        paused = true;
    }

    @Implementation
    protected void onResume() {
        paused = false;
    }

    @Implementation
    protected void queueEvent(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Implementation
    protected void requestRender() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        });
    }

    @Implementation
    protected void onAttachedToWindow() {
        listenToLayout();
    }

    /**
     * Nothing stops here, and the renderer keeps drawing, unlike the real view, which ends its GL
     * thread.
     */
    @Implementation
    protected void onDetachedFromWindow() {
    }

    private void listenToLayout() {
        if (listening || realView == null) {
            return;
        }
        listening = true;
        realView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                surfaceLaidOut(right - left, bottom - top);
            }
        });
    }

    private void surfaceLaidOut(int width, int height) {
        if (renderer == null || width <= 0 || height <= 0) {
            return;
        }
        if (!surfaceCreated) {
            surfaceCreated = true;
            renderer.onSurfaceCreated(NO_OP_GL10, null);
        }
        if (width != surfaceWidth || height != surfaceHeight) {
            surfaceWidth = width;
            surfaceHeight = height;
            renderer.onSurfaceChanged(NO_OP_GL10, width, height);
        }
        drawFrame();
    }

    private void drawFrame() {
        if (renderer != null && surfaceCreated && !paused) {
            renderer.onDrawFrame(NO_OP_GL10);
        }
    }
}
