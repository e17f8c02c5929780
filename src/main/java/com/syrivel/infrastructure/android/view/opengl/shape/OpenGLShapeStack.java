/*
 * Groups child shapes and forwards draw, init, isVisible and hitTest to them in list order. The
 * stack's own visible flag only gates drawing. Transform calls are ignored, and the stack is
 * visible or hit when any child is.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class OpenGLShapeStack implements OpenGLShape {

    private List<OpenGLShape> openGLShapes = new LinkedList<OpenGLShape>();
    private boolean visible = true;

    /**
     * Inserts at a position, and the list throws if the index is out of range. Lower indices draw
     * first, so shapes later in the list draw on top.
     */
    public void addShape(Integer index, OpenGLShape openGLShape) {
        openGLShapes.add(index, openGLShape);
    }

    public void addShape(OpenGLShape openGLShape) {
        openGLShapes.add(openGLShapes.size(), openGLShape);
    }

    @Override
    public void scale(float scaleFactor) {

    }

    @Override
    public void rotate(float degree) {

    }

    @Override
    public void translate(float x, float y) {

    }

    /**
     * Drawing follows list order, so later shapes paint over earlier ones.
     */
    @Override
    public void draw(GL10 gl, RenderStateWrapper renderStateWrapper) {
        if (visible) {
            for (OpenGLShape openGLShape : openGLShapes) {
                openGLShape.draw(gl, renderStateWrapper);
            }
        }
    }

    /**
     * Stops at the first visible child. An empty stack is never visible.
     */
    @Override
    public boolean isVisible(RenderStateWrapper renderStateWrapper) {
        for (OpenGLShape openGLShape : openGLShapes) {
            if (openGLShape.isVisible(renderStateWrapper)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void init(GL10 gl) {
        for (OpenGLShape openGLShape : openGLShapes) {
            openGLShape.init(gl);
        }
    }

    /**
     * Stops at the first child that reports a hit. setVisible does not affect hit testing.
     */
    @Override
    public boolean hitTest(float x, float y) {
        for (OpenGLShape openGLShape : openGLShapes) {
            if (openGLShape.hitTest(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
