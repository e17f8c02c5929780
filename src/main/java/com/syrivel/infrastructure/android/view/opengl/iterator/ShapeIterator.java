/*
 * Cursor over shapes: call moveNext and check it returned true before reading the current shape.
 */
package com.syrivel.infrastructure.android.view.opengl.iterator;

import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;

public interface ShapeIterator {
    OpenGLShape getCurrentOpenGLShape();

    boolean moveNext();

    void moveToFirst();
}
