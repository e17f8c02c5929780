/*
 * A do-nothing Shape: draw and clear are empty, so replacing it simply draws the replacement.
 */
package com.syrivel.infrastructure.android.view.map.shape;

import com.syrivel.domain.map.shape.Shape;

public class NullShape implements Shape {

    @Override
    public void draw() {

    }

    @Override
    public void clear() {
        
    }

    @Override
    public void replaceWith(Shape shape) {
        shape.draw();
    }

}
