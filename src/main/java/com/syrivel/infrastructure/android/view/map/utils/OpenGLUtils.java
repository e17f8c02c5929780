/*
 * Converts point lists into short index arrays and interleaved x,y float vertex arrays.
 */
package com.syrivel.infrastructure.android.view.map.utils;

import com.syrivel.domain.map.utils.PointF;

import java.util.List;

public class OpenGLUtils {

    public static short[] indices(List<PointF> cornerCoordinatesList,
                                  List<PointF> geometryCoordinatesList) {

        short[] indices = new short[cornerCoordinatesList.size()];

        for (int i = 0; i < cornerCoordinatesList.size(); i++) {
            // indexOf matches with the points' equals method, so a corner missing from the
            // geometry list gives -1, and positions above 32767 wrap when cast to short.
            indices[i] = (short) geometryCoordinatesList
                    .indexOf(cornerCoordinatesList.get(i));
        }

        return indices;
    }

    public static float[] build2DVertices(PointF[] geometryCoordinateArray) {

        float[] v = new float[geometryCoordinateArray.length * 2];
        int k = 0;

        for (PointF tempPoint : geometryCoordinateArray) {
            // Interleaves the coordinates: the points (1,2) and (3,4) become [1, 2, 3, 4].
            v[k] = tempPoint.x;
            v[k + 1] = tempPoint.y;
            k += 2;
        }

        return v;
    }
}
