package com.syrivel.android.map.renderer.gl;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.support.annotation.NonNull;

import java.nio.FloatBuffer;

/**
 * OpenGl texture.
 * <p/>
 * This class encapsulates a texture to be assigned to a surface.
 *
 */
public class GLTexture {

    /**
     * Two floats, s and t, per vertex.
     */
    public static final int TEXTURE_COORDINATE_SIZE = 2;

    public static final int SIZE = 128;

    /**
     * Array form, as glGenTextures and glDeleteTextures expect; 0 means no texture.
     */
    private final int[] textureId = new int[] { 0 };

    private final Point textureSize = new Point();

    /**
     * Build a new texture where data are retrieved from an image.
     * After texture creation, the bitmap used as image source is disposed. At the end, though,
     * texture information (such as dimension or OpenGl ID) are available to rendering phases.
     * @param textureBitmap image to be stored and prepared for rendering into a surface.
     */
    public GLTexture(@NonNull final Bitmap textureBitmap) {
        // The bitmap is recycled even if no texture id was generated, so callers must not use it
        // afterwards.
        newTextureIdFromBitmap(textureBitmap, textureId);
        textureBitmap.recycle();
    }

    public int getTextureId() {
        return textureId[0];
    }

    public Point getTextureSize() {
        return textureSize;
    }

    @SuppressWarnings("PointlessArithmeticExpression")
    public void begin(int textureUniformHandle, int textureCoordinateHandle, @NonNull FloatBuffer textureCoordinateBuffer) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);

        // The sampler reads unit 0, matching the unit activated above.
        GLES20.glUniform1i(textureUniformHandle, 0);

        GLES20.glVertexAttribPointer(textureCoordinateHandle, TEXTURE_COORDINATE_SIZE, GLES20.GL_FLOAT, false, 0, textureCoordinateBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glEnable(GLES20.GL_BLEND);
        // Source factor ONE treats colours as already multiplied by alpha, which is how Android
        // bitmaps are stored.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void end(int textureCoordinateHandle) {
        // Restores plain replacement before disabling blending.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glDisableVertexAttribArray(textureCoordinateHandle);
    }

    public void destroy() {
        if (textureId[0] != 0) {
            GLES20.glDeleteTextures(textureId.length, textureId, 0);
            textureId[0] = 0;
        }
    }

    private void newTextureIdFromBitmap(@NonNull Bitmap bitmap, int[] textureId) {
        GLES20.glGenTextures(textureId.length, textureId, 0);
        if (textureId[0] != 0) {
            // Bind to texture in OpenGL
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

            // Stays 0 x 0 when no texture id was generated.
            textureSize.set(bitmap.getWidth(), bitmap.getHeight());

            // Only level 0 is uploaded, so the minifying filter must stay a non-mipmap one for the
            // texture to sample.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
    }

    /**
     * Smallest power of two not below value, e.g. 100 gives 128 and 128 stays 128. 0 gives 0, and
     * values above 2^30 overflow.
     */
    public static int getNextPowerOf2(int value) {
        return (value != 1) ? Integer.highestOneBit(value - 1) * 2 : 1;
    }
}
