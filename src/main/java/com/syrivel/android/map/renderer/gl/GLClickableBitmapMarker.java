package com.syrivel.android.map.renderer.gl;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * A marker drawn from a bitmap that reacts to taps (e.g. the floor change markers of a route).
 */
public class GLClickableBitmapMarker extends GLMarker {

    private Bitmap bitmap;
    private final OnMarkerClickListener listener;

    public GLClickableBitmapMarker(Bitmap bitmap, float objectHeight, OnMarkerClickListener listener) {
        this.bitmap = bitmap;
        this.listener = listener;
        setObjectHeight(objectHeight);
        // Keeps the bitmap's aspect ratio. For example, height 0.05 with a 128 x 64 bitmap gives
        // width 0.1.
        setObjectWidth(objectHeight * bitmap.getWidth() / (float) bitmap.getHeight());
    }

    @Override
    public void draw(float[] mvpMatrix) {
        if (getTexture() == null && bitmap != null) {
            setTexture(new GLTexture(bitmap));
            bitmap = null;
        }
        super.draw(mvpMatrix);
    }

    public void onClick() {
        // Without a listener a tap is ignored.
        if (listener != null) {
            listener.onMarkerClicked(this);
        }
    }

    /**
     * Hit test of a point against a polygon (crossing number).
     * @param point    the point, in the polygon's coordinates
     * @param vertices the polygon outline as x, y, z triples
     * @return true when the point lies inside
     */
    public static boolean contains(PointF point, float[] vertices) {
        boolean inside = false;
        int count = vertices.length / 3;
        // j trails i and starts at the last vertex, so the closing edge from last to first is
        // tested too. With no vertices the loop never runs and the result is false.
        for (int i = 0, j = count - 1; i < count; j = i++) {
            float xi = vertices[i * 3];
            float yi = vertices[i * 3 + 1];
            float xj = vertices[j * 3];
            float yj = vertices[j * 3 + 1];
            // The edge must straddle the horizontal line through the point. Using strict ">" on
            // both ends counts a vertex lying on that line for one edge only, and ensures yj !=
            // yi, so the division below never divides by zero. z is ignored.
            if (((yi > point.y) != (yj > point.y))
                    && (point.x < (xj - xi) * (point.y - yi) / (yj - yi) + xi)) {
                inside = !inside;
            }
        }
        return inside;
    }

    public interface OnMarkerClickListener {
        void onMarkerClicked(GLClickableBitmapMarker marker);
    }
}
