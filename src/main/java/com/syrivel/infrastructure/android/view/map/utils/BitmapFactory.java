/*
 * Thin front over a BitmapPool, which owns the GL texture and image-size caches that every method
 * here reads or clears.
 */
package com.syrivel.infrastructure.android.view.map.utils;

import android.graphics.Bitmap;
import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

public class BitmapFactory {

    /* pool of bitmaps */
    private BitmapPool imagePool;

    public BitmapFactory(BitmapPool imagePoll) {
        this.imagePool = imagePoll;
    }

    public int createImageTexture(GL10 gl, String imgName) {
        return imagePool.getImage(gl, imgName);
    }

    public RectF getImageTextureRectF(Integer imageID) {
        return imagePool.getImageBounds(imageID);
    }

    /**
     * Looks the name up by hashCode, which is the key the pool uses for textures loaded by name
     * rather than by resource ID; a name never loaded gives null.
     */
    public RectF getImageTextureRectF(String designType) {
        return imagePool.getImageBounds(designType.hashCode());
    }

    public int createImageTexture(GL10 gl, Integer imgName) {
        return imagePool.getImage(gl, imgName);
    }

    /**
     * Assets are tried first, then the release directory; the result is null if neither has the
     * image.
     */
    public Bitmap getImageBitmap(String src) {
        Bitmap bitmap = imagePool.getImageBitmap(src);
        if (bitmap == null) {
            bitmap = imagePool.getExternalImageBitmap(src);
        }
        return bitmap;
    }

    public void reset() {
        imagePool.reset();
    }
}
