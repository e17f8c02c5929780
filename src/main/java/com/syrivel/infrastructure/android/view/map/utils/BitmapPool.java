/*
 * Loads images into OpenGL ES textures and caches their texture IDs and pixel sizes under an int
 * key, which is either a drawable resource ID or the hashCode of an image name. getImage(String)
 * resolves a name to a drawable ID and otherwise falls back to the release directory and then
 * assets. Both paths end in addTextureToBuffer, which uploads the image, records both entries and
 * recycles the source bitmap. Uploading issues GL calls, so it needs a current GL context on the
 * calling thread.
 */
package com.syrivel.infrastructure.android.view.map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLUtils;
import android.util.SparseArray;

import com.syrivel.infrastructure.android.io.BitmapLoader;

import javax.microedition.khronos.opengles.GL10;

public class BitmapPool {

    /* buffered texture IDs and image sizes */
    private SparseArray<Integer> bufferedTextureID = new SparseArray<Integer>();
    /**
     * Holds the original bitmap width and height, not the power-of-two size that is uploaded.
     */
    private SparseArray<RectF> bufferedImageSize = new SparseArray<RectF>();

    //resource Context
    private Context context;

    public BitmapPool(Context context) {
        this.context = context;
    }

    private int loadGLTextureFromBitmap(GL10 gl, Bitmap bitmap) {

        int[] textureIDs = new int[1];
        gl.glGenTextures(1, textureIDs, 0);
        int textureID = textureIDs[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Rescales the bitmap to power-of-two dimensions, which OpenGL ES 1.x texturing expects;
        // for example, 100x129 becomes 128x256.
        int nextWidthSettings = getPowerOf2(width);
        int nextHeightSettings = getPowerOf2(height);

        Matrix matrix = new Matrix();
        float ratioW = (float) nextWidthSettings / width;
        float ratioH = (float) nextHeightSettings / height;
        matrix.postScale(ratioW, ratioH);

        Bitmap sizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, sizeBitmap, 0);

        return textureID;
    }

    private int getPowerOf2(int size) {

        // Keeps the highest set bit of size - 1 and doubles it when it is below size. For 100, 99
        // gives 64, which is less than 100, so 128; for 128, 127 gives 64, so 128.
        int result = Integer.MIN_VALUE >>> Integer.numberOfLeadingZeros(size - 1);

        if (result < size) {
            return result * 2;
        } else {
            return result;
        }
    }

    public int getImage(GL10 gl, String src) {


        int id = this.context.getResources().getIdentifier(src, "drawable",
                this.context.getPackageName());
        int result = 0;
        // Zero means the package has no drawable of that name.
        if (id == 0) {

            // try to load from release folder
            Bitmap bitmap = BitmapLoader.loadFromReleaseDirectory(context, src);

            if (bitmap == null) {
                // try to load from assets folder
                bitmap = BitmapLoader.loadFromAssetsByName(context, src);
            }

            if (bitmap != null) {
                // This branch uploads on each call and stores the texture under the name's hash,
                // replacing any earlier entry; result stays 0 when neither location had the file.
                result = this.addTextureToBufferWithoutResID(gl, src, bitmap);
            }

        } else {
            result = this.getImage(gl, id);
        }

        return result;
    }

    public int addTextureToBufferWithoutResID(GL10 gl, String key, Bitmap bitmap) {

        return this.addTextureToBuffer(gl, key.hashCode(), bitmap);
    }

    public Bitmap getImageBitmap(String src) {

        return BitmapLoader.loadFromAssetsByName(context, src);
    }

    public Bitmap getExternalImageBitmap(String src) {

        return BitmapLoader.loadFromReleaseDirectory(context, src);
    }

    private int addTextureToBuffer(GL10 gl, int key, Bitmap bitmap) {

        int result = loadGLTextureFromBitmap(gl, bitmap);

        bufferedTextureID.put(key, result);
        bufferedImageSize.put(key, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));

        // The source bitmap is recycled after upload, so callers must not use it afterwards.
        bitmap.recycle();

        return result;
    }

    public int getImage(GL10 gl, int key) {

        int textureID = 0;

        // Only a key not seen before causes the raw resource to be loaded and uploaded.
        if ((this.bufferedTextureID.get(key)) == null) {
            textureID = addTextureToBuffer(gl, key, BitmapLoader.loadFromRawResource(this.context, key));

        } else {
            textureID = this.bufferedTextureID.get(key);
        }

        return textureID;
    }

    public void reset() {
        // Clears only the two maps, so the next getImage for any key loads and uploads it again.
        bufferedTextureID.clear();
        bufferedImageSize.clear();
    }

    public RectF getImageBounds(Integer imageID) {
        return bufferedImageSize.get(imageID.intValue());
    }
}
