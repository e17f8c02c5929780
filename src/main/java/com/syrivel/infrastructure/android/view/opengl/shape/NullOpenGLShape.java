/*
 * A shape that does nothing. It draws nothing, ignores every transform and visibility change, and
 * reports itself as never visible and never hit.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;

import javax.microedition.khronos.opengles.GL10;

public class NullOpenGLShape implements OpenGLShape {

    @Override
    public void scale(float scaleFactor) {

    }

    @Override
    public void rotate(float degree) {

    }

    @Override
    public void translate(float x, float y) {

    }

    @Override
    public void draw(GL10 gl, RenderStateWrapper renderStateWrapper) {

    }

    @Override
    public void init(GL10 gl) {

    }

    /**
     * Always false, so any code that culls on isVisible never draws it.
     */
    @Override
    public boolean isVisible(RenderStateWrapper renderStateWrapper) {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public boolean hitTest(float x, float y) {
        return false;
    }
}
