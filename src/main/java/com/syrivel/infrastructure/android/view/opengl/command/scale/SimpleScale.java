/*
 * Returns the fixed scale given at construction every time, ignoring renderer state.
 */
package com.syrivel.infrastructure.android.view.opengl.command.scale;

public class SimpleScale implements ScaleCalculator {

    private float expectedScale;

    public SimpleScale(float expectedScale){
        this.expectedScale = expectedScale;
    }

    @Override
    public float computeScale() {
        return expectedScale;
    }
}
