/*
 * Supplies a scale on demand, letting focus commands defer the scale decision to execution time.
 */
package com.syrivel.infrastructure.android.view.opengl.command.scale;

public interface ScaleCalculator {
    float computeScale();
}
