/*
 * Derives per-element matrices from a floor plan's final matrix. getLocalModelMatrixInFinalMatrix
 * undoes the floor plan's rotation, tilt and scale and the label's own angle around a local model
 * matrix. It then offsets the label and places it under the final matrix. Both methods return the
 * shared tempMatrix, so either call overwrites the other's earlier result.
 */
package com.syrivel.android.map.renderer.providers;

import android.graphics.PointF;
import android.opengl.Matrix;

public class LocalMatrixProvider extends MatrixProvider {

    public float[] getFinalMatrixCopy(float[] finalMatrix, float zIndex) {
        Matrix.setIdentityM(positionMatrix, 0);
        // The Z offset premultiplies finalMatrix, so it acts on points after the final transform,
        // pushing them by -zIndex.
        Matrix.translateM(positionMatrix, 0, 0,0, -zIndex);
        Matrix.multiplyMM(tempMatrix, 0, positionMatrix ,0 , finalMatrix,0 );
        return tempMatrix;
    }

    public float[] getLocalModelMatrixInFinalMatrix(float[] finalMatrix, float[] localModelMatrix,
                                                    PointF labelAnchorDecentering, float labelAnchorDecenteringYdp,
                                                    float fpAngle, float fpScale, float labelAngle,
                                                    float fpTiltAngle, float zBaseOrder) {

        Matrix.setIdentityM(scaleAndRotationMatrix, 0);
        // setRotateM overwrites the whole matrix; the negated angle cancels the floor plan
        // rotation.
        Matrix.setRotateM(scaleAndRotationMatrix, 0, -fpAngle, 0, 0, -1);

        // Get label position with local decentering and without floor plan angle
        Matrix.setIdentityM(positionMatrix, 0);
        // Shifts the label by the negative Y decentering before the inverse rotation is applied.
        Matrix.translateM(positionMatrix, 0, 0, -labelAnchorDecenteringYdp, 0);

        // Clone positionMatrix since it is both source and destination
        Matrix.multiplyMM(positionMatrix, 0, positionMatrix.clone(), 0, scaleAndRotationMatrix, 0);

        // Put back floor plan tilt angle
        Matrix.setRotateM(tiltMatrix, 0, -fpTiltAngle, 1, 0, 0);

        // Revert fp elements scale factor
        Matrix.setIdentityM(scaleMatrix, 0);
        // Inverts the floor plan scale: an fpScale of 2 gives 0.5 on X and Y, leaving Z unchanged.
        Matrix.scaleM(scaleMatrix, 0, 1 / fpScale, 1 / fpScale, 1);

        // Reverse label angle
        Matrix.setIdentityM(scaleAndRotationMatrix, 0);
        Matrix.setRotateM(scaleAndRotationMatrix, 0, -labelAngle, 0, 0, -1);

        Matrix.setIdentityM(tempMatrix, 0);
        // The chain gives labelRotation·inverseScale·tilt·position·local. Points pass through the
        // local model, the decentered position, the tilt, the inverse scale and the inverse label
        // angle, in that order.
        Matrix.multiplyMM(tempMatrix, 0, positionMatrix, 0, localModelMatrix, 0);
        Matrix.multiplyMM(positionMatrix, 0, tiltMatrix, 0, tempMatrix, 0);
        Matrix.multiplyMM(tempMatrix, 0, scaleMatrix, 0, positionMatrix, 0);
        Matrix.multiplyMM(positionMatrix, 0, scaleAndRotationMatrix, 0, tempMatrix, 0);

        Matrix.setIdentityM(tempMatrix, 0);
        // Applied after all inverse steps: moves the label to its anchor offset and pushes it back
        // by zBaseOrder on Z.
        Matrix.translateM(tempMatrix, 0, labelAnchorDecentering.x, labelAnchorDecentering.y, -zBaseOrder);
        Matrix.multiplyMM(scaleAndRotationMatrix, 0, tempMatrix, 0, positionMatrix, 0);

        Matrix.multiplyMM(tempMatrix, 0, finalMatrix, 0, scaleAndRotationMatrix, 0);
        return tempMatrix;
    }
}
