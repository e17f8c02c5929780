/*
 * Draws an open polyline through fixed points as a GL_LINE_STRIP with one color and line width.
 * The vertices, indices and bounding box are built once in the constructor. Transform calls change
 * nothing, and the line never reports a hit.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import android.graphics.RectF;

import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.utils.BufferFactory;
import com.syrivel.infrastructure.android.view.map.utils.GeometryUtils;
import com.syrivel.infrastructure.android.view.map.utils.OpenGLUtils;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;
import com.syrivel.infrastructure.android.view.opengl.util.OpenGLUtil;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public class LinePathOpenGLShape implements OpenGLShape {

    public static final float NORMAL_LINE_WIDTH = 3.5f;
    public static final float LARGE_LINE_WIDTH = 5.5f;
    private float lineWidth;
    private Buffer vertixBuffer;
    private Buffer indiceBuffer;
    private int indiceCount;
    private int color;
    private boolean visible = true;
    private RectF bounds = null;

    public LinePathOpenGLShape(PointF[] points, int color, float lineWidth) {
        this.lineWidth = lineWidth;
        init(points, color);
    }

    /**
     * The indices are just 0..n-1, so the strip joins the points in the order given. The bounds
     * are computed once for culling.
     */
    private void init(PointF[] points, int color) {
        float[] vertices = OpenGLUtils.build2DVertices(points);
        indiceCount = points.length;

        vertixBuffer = BufferFactory.buildFloatBuffer(vertices);

        short[] indices = new short[points.length];
        for (short i = 0; i != points.length; i++) {
            indices[i] = i;
        }

        indiceBuffer = BufferFactory.buildShortBuffer(indices);
        this.color = color;
        this.bounds = GeometryUtils.computeBounds(points);
    }

    @Override
    public void scale(float scaleFactor) {

    }

    @Override
    public void rotate(float degree) {

    }

    @Override
    public void translate(float x, float y) {

    }

    @Override
    public void draw(GL10 gl, RenderStateWrapper renderStateWrapper) {
        if (visible) {
            OpenGLUtil.setColor(gl, color);
            gl.glLineWidth(lineWidth);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisable(GL10.GL_LINE_SMOOTH);
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertixBuffer);
            // indiceCount equals the number of points, so every point is drawn.
            gl.glDrawElements(GL10.GL_LINE_STRIP, indiceCount, GL10.GL_UNSIGNED_SHORT, indiceBuffer);
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        }
    }

    @Override
    public void init(GL10 gl) {

    }

    /**
     * Counts as visible when the line's bounding box touches or lies inside the rendered area.
     */
    @Override
    public boolean isVisible(RenderStateWrapper renderStateWrapper) {
        return RectF.intersects(renderStateWrapper.getRenderedBounds(), bounds) ||
                renderStateWrapper.getRenderedBounds().contains(bounds);
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean hitTest(float x, float y) {
        return false;
    }

}
