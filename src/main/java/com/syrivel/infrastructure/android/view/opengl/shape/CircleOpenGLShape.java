/*
 * Draws a filled circle with a border line in OpenGL ES 1.x, using a center vertex plus a ring of
 * vertices joined into triangles. The constructor builds the vertex and index buffers once.
 * translate and scale only update the center, radius and bounds and set a flag, so draw rebuilds
 * the buffers on the next frame. isVisible compares the bounding square with the rendered bounds,
 * and setVisible lets draw skip all GL work.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import android.graphics.RectF;

import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.utils.BufferFactory;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;
import com.syrivel.infrastructure.android.view.opengl.util.OpenGLUtil;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CircleOpenGLShape implements OpenGLShape {

    private final int borderColor;
    private final int fillColor;

    /**
     * One center vertex plus 49 ring vertices, given by outerVertexCount.
     */
    private final int vertexCount = 50;
    private final int outerVertexCount = vertexCount - 1;

    private FloatBuffer vertixBuffer;
    private ShortBuffer indicesBuffer;
    private int indicesCount;
    private PointF center;
    private float radius;
    private RectF bounds;
    private boolean resetShapeOnDraw = false;
    private boolean visible = true;
    private float scale = 1f;

    /**
     * scale multiplies this constructor radius, not the current one, so repeated scale calls do
     * not compound.
     */
    private float initialRadius;

    public CircleOpenGLShape(PointF center, float radius, int borderColor, int fillColor){
        this.center = center;
        this.radius = radius;
        this.initialRadius = radius;
        this.borderColor = borderColor;
        this.fillColor = fillColor;
        initShape();
    }

    private void initShape(){
        // Two floats (x, y) per vertex and three shorts per triangle, so the index array holds 50
        // * 3 = 150 entries.
        float [] vertices = new float[vertexCount * 2];
        short [] indices = new short[vertexCount * 3];

        vertices[0] = center.x;
        vertices[1] = center.y;

        int v = 2;
        int i = 0;
        for(int n = 0; n < outerVertexCount; n += 1){
            float twicePi = 2.0f * (float)Math.PI;
            // The angle runs from 0 at n = 0 to 2π at n = 48 (48 / 48), so the first and last ring
            // vertices land on the same point and close the ring.
            float angle = (float) n / (outerVertexCount - 1) * twicePi;
            float x = center.x + radius * (float)Math.cos(angle);
            float y = center.y + radius * (float)Math.sin(angle);

            vertices[v++] = x;
            vertices[v++] = y;

            // Each triangle uses index 0, the center vertex, with the two consecutive indices n
            // and n + 1.
            indices[i++] = 0;
            indices[i++] = (short)n;
            indices[i++] = (short)(n + 1);
        }
        indices[i-1] = 1;
        indicesCount = indices.length;

        this.vertixBuffer = BufferFactory.buildFloatBuffer(vertices);
        this.indicesBuffer = BufferFactory.buildShortBuffer(indices);

        // Axis-aligned bounding square: center (10, 20) with radius 5 gives left 5, top 15, right
        // 15, bottom 25.
        bounds = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y +  radius);
    }

    @Override
    public void init(GL10 glUnused) {

    }

    @Override
    public void draw(GL10 glUnused, RenderStateWrapper renderStateWrapper) {
        // When the circle is hidden, a pending rebuild stays pending until a visible frame.
        if(!this.visible) return;

        // Rebuilding here means several translate or scale calls between frames cost only one
        // rebuild.
        if(resetShapeOnDraw){
            initShape();
            resetShapeOnDraw = false;
        }

        // Blending lets translucent fill and border colors mix with what is already drawn. It is
        // turned off again at the end, so later shapes start with blending off.
        glUnused.glEnable(GL10.GL_BLEND);
        glUnused.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        glUnused.glEnable(GL10.GL_LINE_SMOOTH);

        glUnused.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        glUnused.glVertexPointer(2, GL10.GL_FLOAT, 0, vertixBuffer);

        // The fill is drawn before the border so the outline lies on top of it.
        OpenGLUtil.setColor(glUnused, fillColor);
        glUnused.glDrawElements(GL10.GL_TRIANGLES, indicesCount, GL10.GL_UNSIGNED_SHORT, indicesBuffer);
        glUnused.glLineWidth(2f);

        OpenGLUtil.setColor(glUnused, borderColor);
        // The border reuses the fill's vertex array and draws a closed loop of 47 vertices
        // starting at vertex 2.
        glUnused.glDrawArrays(GL10.GL_LINE_LOOP,  2, outerVertexCount - 1);

        glUnused.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        glUnused.glDisable(GL10.GL_LINE_SMOOTH);
        glUnused.glDisable(GL10.GL_BLEND);
    }

    @Override
    public boolean isVisible(RenderStateWrapper renderStateWrapper) {
        return RectF.intersects(renderStateWrapper.getRenderedBounds(), this.bounds)
                || renderStateWrapper.getRenderedBounds().contains(this.bounds);
    }

    @Override
    public boolean hitTest(float x, float y) {
        return false;
    }

    @Override
    public void translate(float x, float y) {
        // center is the PointF passed to the constructor, so this also moves the caller's object.
        this.center.x = x;
        this.center.y = y;
        bounds.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        resetShapeOnDraw = true;
    }

    @Override
    public void rotate(float degree) {
    }

    @Override
    public void scale(float scale) {
        this.scale = scale;
        // With an initial radius of 10, scale(2) followed by scale(3) gives a radius of 30, not
        // 60.
        this.radius = initialRadius * scale;
        bounds.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        resetShapeOnDraw = true;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
