/*
 * Turns the walls and booths of a floor plan into direct vertex and index buffers and draws them
 * as flat-coloured triangles with the simple shader. update rebuilds the list, walls first and
 * then booths, so booths are drawn after walls. update and draw are both synchronized on the mesh,
 * so a rebuild cannot run partway through a frame. Once setHasBackgroundImage is called, blending
 * stays on for every later draw, because nothing in this class clears the flag.
 */
package com.syrivel.android.map.renderer.items;

import android.opengl.GLES20;

import com.syrivel.android.map.floorplan.FloorElement;
import com.syrivel.android.map.floorplan.FloorPlan;
import com.syrivel.android.map.renderer.MapSurfaceView;
import com.syrivel.android.map.renderer.gl.GLProgram;
import com.syrivel.android.map.renderer.gl.GLProgramProvider;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The walls and booths of a floor, each a set of coloured triangles (its vertices and indices), drawn when visible.
 * Over a background image, booths are drawn translucent so the image shows through.
 */
public class BoothMesh {

    /**
     * With a background this alpha replaces the alpha of every element, walls included, not only
     * booths.
     */
    private static final float BOOTH_ALPHA_OVER_BACKGROUND = 0.6f;

    private final MapSurfaceView mapSurfaceView;
    private final List<ElementBuffers> elements = new ArrayList<ElementBuffers>();
    /**
     * This is only ever set to true here and never reset.
     */
    private boolean hasBackgroundImage = false;

    public BoothMesh(MapSurfaceView mapSurfaceView) {
        this.mapSurfaceView = mapSurfaceView;
    }

    /**
     * The previous plan's buffers are dropped. The lock keeps draw from walking the list while it
     * is being rebuilt.
     */
    public synchronized void update(FloorPlan floorPlan) {
        elements.clear();
        for (FloorElement wall : floorPlan.getWalls()) {
            elements.add(new ElementBuffers(wall));
        }
        for (FloorElement booth : floorPlan.getBooths()) {
            elements.add(new ElementBuffers(booth));
        }
    }

    public void setHasBackgroundImage() {
        this.hasBackgroundImage = true;
    }

    public synchronized void draw(float[] mvpMatrix) {
        GLProgram program = GLProgramProvider.getSimpleShader();
        program.begin();
        GLES20.glUniformMatrix4fv(program.getUniformId("uMVPMatrix"), 1, false, mvpMatrix, 0);
        int positionHandle = program.getAttributeId("vPosition");
        // vColor is a uniform, so each element gets one colour, uploaded just before its draw
        // call.
        int colorHandle = program.getUniformId("vColor");
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Standard alpha blending: the result is src × alpha + dst × (1 − alpha). Blending is
        // turned off again after the loop, so other draws are not affected.
        if (hasBackgroundImage) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        for (ElementBuffers element : elements) {
            // Hidden elements are skipped, and so are elements without indices (null indices
            // became an empty array), which avoids a draw call with a count of zero.
            if (!element.element.visible() || element.indexCount == 0) {
                continue;
            }
            // The alpha is rewritten every frame on the cached colour array. Example: an element
            // coloured 0x80FF0000 draws with alpha about 0.5 without a background and 0.6 with
            // one.
            element.color[3] = hasBackgroundImage ? BOOTH_ALPHA_OVER_BACKGROUND : element.alpha;
            GLES20.glUniform4fv(colorHandle, 1, element.color, 0);
            GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, element.vertices);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, element.indexCount, GLES20.GL_UNSIGNED_SHORT, element.indices);
        }
        if (hasBackgroundImage) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        GLES20.glDisableVertexAttribArray(positionHandle);
        program.end();
    }

    /**
     * Holds one element's geometry and colour, copied when the buffers are built. Later changes to
     * the element's vertices, indices or colour only show after the next update, while visibility
     * is read live from the element on each draw.
     */
    private static class ElementBuffers {
        final FloorElement element;
        final FloatBuffer vertices;
        final ShortBuffer indices;
        final int indexCount;
        final float[] color;
        final float alpha;

        ElementBuffers(FloorElement element) {
            this.element = element;
            float[] xyz = element.getVertices();
            short[] index = element.getIndices() == null ? new short[0] : element.getIndices();
            vertices = ByteBuffer.allocateDirect(xyz.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            vertices.put(xyz).position(0);
            // At least one slot is allocated even for an empty index array; indexCount stays 0 in
            // that case, so the spare slot is never drawn.
            indices = ByteBuffer.allocateDirect(Math.max(1, index.length) * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            indices.put(index).position(0);
            indexCount = index.length;
            int c = element.getColor();
            // The colour is unpacked as ARGB. Example: 0xFF3366CC gives alpha 1, red 0.2, green
            // 0.4 and blue 0.8.
            alpha = ((c >> 24) & 0xFF) / 255f;
            color = new float[] { ((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f, alpha };
        }
    }
}
