/*
 * An always-empty ShapeIterator: moveNext reports no element, the current shape is null and
 * rewinding does nothing.
 */
package com.syrivel.infrastructure.android.view.opengl.iterator;

import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;

public class NullShapeIterator implements ShapeIterator {

    @Override
    public OpenGLShape getCurrentOpenGLShape() {
        return null;
    }

    @Override
    public boolean moveNext() {
        return false;
    }

    @Override
    public void moveToFirst() {

    }

}
