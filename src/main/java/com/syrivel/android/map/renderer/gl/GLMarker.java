/*
 * Draws a textured quad with the shared textured shader, sized by its object width and height. The
 * quad's vertices, texture coordinates and indices sit in static direct buffers that every
 * instance shares. Each instance keeps only its texture, size, angle, visibility, standing flag
 * and two matrices. Callers take getScaleMatrix and the model matrix, build the final matrix, then
 * call draw. Draw does nothing until a texture is set, and destroy deletes the texture and clears
 * it, after which draw does nothing again.
 */
package com.syrivel.android.map.renderer.gl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A textured square of side 1 centred on the origin, sized by its scale matrix (object width and height), placed on
 * the floor by {@link com.syrivel.android.map.renderer.FloorMesh#drawMarker}. A standing marker faces the camera.
 */
public class GLMarker extends GLObject {

    /**
     * The corners go counter-clockwise around the origin with z = 0, so the quad is one unit wide
     * and tall; the scale matrix stretches it to the object width by the object height.
     */
    private static final float[] QUAD_VERTICES = new float[] {
            -0.5f, -0.5f, 0f,
            0.5f, -0.5f, 0f,
            0.5f, 0.5f, 0f,
            -0.5f, 0.5f, 0f };
    /**
     * One (u, v) pair per vertex, in the same order as the corners, so vertex 0 at (-0.5, -0.5)
     * takes texture corner (0, 0).
     */
    private static final float[] QUAD_TEXTURE_COORDINATES = new float[] {
            0f, 0f,
            1f, 0f,
            1f, 1f,
            0f, 1f };
    /**
     * Two triangles, 0-1-2 and 0-2-3, share the diagonal from vertex 0 to vertex 2 and together
     * cover the square with six indices.
     */
    private static final short[] QUAD_INDICES = new short[] { 0, 1, 2, 0, 2, 3 };

    /**
     * These are built once, when the class loads, and every marker reads them; the helpers reset
     * the position to 0 so GL reads from the first element.
     */
    private static final FloatBuffer vertexBuffer = floatBuffer(QUAD_VERTICES);
    private static final FloatBuffer textureCoordinateBuffer = floatBuffer(QUAD_TEXTURE_COORDINATES);
    private static final ShortBuffer indexBuffer = shortBuffer(QUAD_INDICES);

    private GLTexture texture;
    private float objectHeight = 1f;
    /**
     * A negative value means no width was set, and getObjectWidth then derives it from the height;
     * a width set to 0 counts as set.
     */
    private float objectWidth = -1f;
    private float angle;
    private boolean visible = true;
    private boolean standing = true;
    /**
     * This one array is reused on every call, so the matrix it returns is overwritten by the next
     * call.
     */
    private final float[] scaleMatrix = new float[16];
    /**
     * It starts as the identity so that a marker that was never placed still has a usable matrix.
     */
    private final float[] modelMatrix = new float[16];

    public GLMarker() {
        Matrix.setIdentityM(modelMatrix, 0);
    }

    public GLTexture getTexture() {
        return texture;
    }

    public void setTexture(GLTexture texture) {
        this.texture = texture;
    }

    /**
     * @return width / height of the texture, 1 when there is none
     */
    public float getTextureRatio() {
        // This avoids dividing by a zero texture height, which would give an infinite or NaN
        // ratio.
        if (texture == null || texture.getTextureSize().y == 0) {
            return 1f;
        }
        // Example: a texture 128 wide and 64 tall gives 128 / 64f = 2.
        return texture.getTextureSize().x / (float) texture.getTextureSize().y;
    }

    public float getObjectHeight() {
        return objectHeight;
    }

    public void setObjectHeight(float objectHeight) {
        this.objectHeight = objectHeight;
    }

    /**
     * @return the width set, else the height times the texture ratio
     */
    public float getObjectWidth() {
        // Example: height 0.05, no width set and a 128 by 64 texture give a width of 0.05 × 2 =
        // 0.1.
        return objectWidth < 0 ? objectHeight * getTextureRatio() : objectWidth;
    }

    public void setObjectWidth(float objectWidth) {
        this.objectWidth = objectWidth;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public boolean visible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean standing() {
        return standing;
    }

    public void setStanding(boolean standing) {
        this.standing = standing;
    }

    public float[] getScaleMatrix() {
        // The matrix is reset first because scaleM multiplies into what is already there; without
        // the reset, the scales of earlier calls would compound.
        Matrix.setIdentityM(scaleMatrix, 0);
        Matrix.scaleM(scaleMatrix, 0, getObjectWidth(), getObjectHeight(), 1f);
        return scaleMatrix;
    }

    /**
     * @return the model-view matrix of the last draw (written by the floor mesh)
     */
    public float[] getModelMatrix() {
        // This is the live array, not a copy: whatever writes it and whatever reads it for hit
        // testing share the same values.
        return modelMatrix;
    }

    @Override
    public void draw(float[] mvpMatrix) {
        if (!visible || texture == null) {
            return;
        }
        GLProgram program = GLProgramProvider.getTexturedShader();
        program.begin();
        GLES20.glUniformMatrix4fv(program.getUniformId("uMVPMatrix"), 1, false, mvpMatrix, 0);

        int positionHandle = program.getAttributeId("vPosition");
        int textureCoordinateHandle = program.getAttributeId("aTexCoordinate");
        GLES20.glEnableVertexAttribArray(positionHandle);
        // The stride is 12 bytes, three floats of 4 bytes for each vertex.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);

        // begin binds the texture and its coordinate attribute for this draw; end is called after
        // the draw call to undo it in matching order.
        texture.begin(program.getUniformId("uTexture"), textureCoordinateHandle, textureCoordinateBuffer);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, QUAD_INDICES.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        texture.end(textureCoordinateHandle);

        GLES20.glDisableVertexAttribArray(positionHandle);
        program.end();
    }

    /**
     * After this the texture is null, so a second call does nothing and draw skips the marker
     * until a new texture is set.
     */
    public void destroy() {
        if (texture != null) {
            texture.destroy();
            texture = null;
        }
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // The buffer takes 4 bytes per float; it is direct and in native byte order, which
        // glVertexAttribPointer needs to read it from Java.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static ShortBuffer shortBuffer(short[] values) {
        // Same as floatBuffer, but with 2 bytes per short for the index buffer.
        ShortBuffer buffer = ByteBuffer.allocateDirect(values.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
