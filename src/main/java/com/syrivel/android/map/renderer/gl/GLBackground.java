package com.syrivel.android.map.renderer.gl;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The floor's background image, lying on the floor, its texture made on the GL thread at first draw.
 * Its object size is the image size in pixels, which the floor-plan world coordinates share.
 */
public class GLBackground extends GLMarker {

    private Bitmap bitmap;

    public GLBackground(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        // Uses the image size in pixels as the object size, so a 2000 x 1000 image spans 2000 x
        // 1000 world units.
        setObjectHeight(bitmap.getHeight());
        setObjectWidth(bitmap.getWidth());
    }

    @Override
    public void draw(float[] mvpMatrix) {
        // The texture is made here, on the GL thread. Dropping the bitmap afterwards makes this
        // run once, and a destroyed background then draws nothing.
        if (getTexture() == null && bitmap != null) {
            setTexture(new GLTexture(bitmap));
            bitmap = null;
        }
        super.draw(mvpMatrix);
    }
}
