/*
 * The contract every drawable shape follows: transform it, reset its GL-bound state, draw it with
 * the current render state, cull it against the rendered area, toggle it and hit test it.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;

import javax.microedition.khronos.opengles.GL10;

public interface OpenGLShape {

    public void scale(float scaleFactor);
    public void rotate(float degree);
    public void translate(float x, float y);
    public void draw(GL10 gl, RenderStateWrapper renderStateWrapper);
    /**
     * Called with a GL context to reset state before drawing. ImageOpenGLShape uses it to force
     * its texture to be recreated on the next draw.
     */
    public void init(GL10 gl);
    public boolean isVisible(RenderStateWrapper renderStateWrapper);
    public void setVisible(boolean visible);
    public boolean hitTest(float x, float y);

}
