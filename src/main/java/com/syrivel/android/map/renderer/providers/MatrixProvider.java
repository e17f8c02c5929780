/*
 * Five reusable column-major 4x4 scratch arrays that subclasses overwrite on each call instead of
 * allocating.
 */
package com.syrivel.android.map.renderer.providers;

public abstract class MatrixProvider {

    final float[] tempMatrix = new float[16];
    final float[] positionMatrix = new float[16];
    final float[] scaleAndRotationMatrix = new float[16];
    final float[] tiltMatrix = new float[16];
    final float[] scaleMatrix = new float[16];

}
