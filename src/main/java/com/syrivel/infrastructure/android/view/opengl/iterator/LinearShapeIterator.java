/*
 * Adapts a Java Iterable to the cursor-style ShapeIterator: moveNext advances and caches the
 * shape, which getCurrentOpenGLShape then returns.
 */
package com.syrivel.infrastructure.android.view.opengl.iterator;

import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;

import java.util.Iterator;

public class LinearShapeIterator implements ShapeIterator {

    private Iterable<OpenGLShape> shapes;
    /**
     * Null until the first successful moveNext; it keeps the last shape after the end, and after
     * moveToFirst until moveNext runs again.
     */
    private OpenGLShape currentOpenGLShape;

    private Iterator<OpenGLShape> iterator;

    public LinearShapeIterator(Iterable<OpenGLShape> shapes) {
        this.shapes = shapes;
        iterator = shapes.iterator();
    }

    @Override
    public boolean moveNext() {
        boolean hasNext = iterator.hasNext();
        if (hasNext) {
            currentOpenGLShape = iterator.next();
        }
        return hasNext;
    }

    @Override
    public void moveToFirst() {
        // Restarting calls iterator() again, so the Iterable must support being walked more than
        // once.
        iterator = shapes.iterator();
    }

    @Override
    public OpenGLShape getCurrentOpenGLShape() {
        return currentOpenGLShape;
    }
}
