/*
 * Builds the floor plan's model matrix from a translation, a rotation and scale pivoted on an
 * anchor, and an X-axis tilt. Rotation and scale arrive as absolute values but are applied as
 * deltas against the previous call. These deltas are folded into an accumulated matrix, so
 * gestures compose incrementally. initAccumulatedScaleAndRotationMatrix resets that state, and the
 * result is written into one reused array.
 */
package com.syrivel.android.map.renderer.providers;

import android.graphics.PointF;
import android.opengl.Matrix;

public class FinalMatrixProvider extends MatrixProvider {
    private final float[] finalMatrix = new float[16];
    private final float[] accumulatedScaleAndRotationMatrix = new float[16];
    private float previousRotationAngle = 0;
    private float previousScale = 1;

    public FinalMatrixProvider() {
        initAccumulatedScaleAndRotationMatrix();
    }

    public void initAccumulatedScaleAndRotationMatrix() {
        Matrix.setIdentityM(accumulatedScaleAndRotationMatrix, 0);
        // A scale of 1 keeps the identity, so the accumulator starts with no rotation or scale.
        Matrix.scaleM(accumulatedScaleAndRotationMatrix, 0, 1, 1, 1);
        previousRotationAngle = 0;
        previousScale = 1;
    }

    public void prepareFinalMatrix(PointF translation, PointF anchorRotation,
                                   float scale, float rotation, float xAxisRotation) {

        prepareFinalMatrix(translation, anchorRotation, scale, rotation, xAxisRotation, true);
    }

    public void prepareFinalMatrix(PointF translation, PointF anchorRotation,
                                   float scale, float rotation, float xAxisRotation, boolean isPressing) {

        /* Compute rotation and scale delta values */
        float deltaAngle = rotation - previousRotationAngle;
        // When isPressing is false, neither previous value nor the accumulator is updated, so the
        // frame is a preview relative to the last committed state.
        if (isPressing) previousRotationAngle = rotation;

        // The scale delta is a ratio: for a previous scale of 2 and a new scale of 3, deltaScale
        // is 1.5.
        float deltaScale = scale / previousScale;
        if (isPressing) previousScale = scale;

        Matrix.setIdentityM(positionMatrix, 0);
        Matrix.translateM(positionMatrix, 0, translation.x, translation.y, 0);

        /* Accumulate current rotation and scaling */
        Matrix.setIdentityM(scaleAndRotationMatrix, 0);
        // Read right to left for points: move the anchor to the origin, scale, rotate about -Z,
        // then move back. Rotation and scale therefore pivot on anchorRotation.
        Matrix.translateM(scaleAndRotationMatrix, 0, anchorRotation.x, anchorRotation.y, 0);
        Matrix.rotateM(scaleAndRotationMatrix, 0, deltaAngle, 0, 0, -1);
        Matrix.scaleM(scaleAndRotationMatrix, 0, deltaScale, deltaScale, 1);
        Matrix.translateM(scaleAndRotationMatrix, 0, -anchorRotation.x, -anchorRotation.y, 0);
        // The new delta premultiplies the accumulated matrix, so it acts after all earlier
        // gestures.
        Matrix.multiplyMM(tempMatrix, 0, scaleAndRotationMatrix, 0, accumulatedScaleAndRotationMatrix, 0);

        if (isPressing) System.arraycopy(tempMatrix, 0, accumulatedScaleAndRotationMatrix, 0, 16);

        Matrix.setIdentityM(tiltMatrix, 0);
        Matrix.setRotateM(tiltMatrix, 0, xAxisRotation, 1, 0, 0);

        Matrix.setIdentityM(finalMatrix, 0);
        // The translation acts on points first, then the accumulated scale and rotation, then the
        // tilt. scaleAndRotationMatrix is reused as scratch space here.
        Matrix.multiplyMM(scaleAndRotationMatrix, 0, tempMatrix, 0, positionMatrix, 0);
        Matrix.multiplyMM(finalMatrix, 0, tiltMatrix, 0, scaleAndRotationMatrix, 0);

    }

    /**
     * Returns the internal array, which the next prepareFinalMatrix call overwrites; copy it to
     * keep a frame's value.
     */
    public float[] getFinalMatrix() {
        return finalMatrix;
    }
}
