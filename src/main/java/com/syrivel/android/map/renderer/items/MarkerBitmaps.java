/*
 * Paints the 64 by 64 ARGB bitmaps used by the map markers onto a Canvas with anti-aliasing; every
 * call returns a new bitmap, which callers wrap in a GLTexture.
 */
package com.syrivel.android.map.renderer.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;

/**
 * Draws the simple bitmaps of the map markers (dots, pins, arrows).
 */
final class MarkerBitmaps {

    static final int SIZE = 64;

    private MarkerBitmaps() {
    }

    static Bitmap dot(@ColorInt int fillColor, @ColorInt int borderColor) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(borderColor);
        // The full disc of radius 32 is painted in the border colour, then a disc of radius 32 − 8
        // = 24 in the fill colour is painted over it, leaving an 8-pixel ring.
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
        paint.setColor(fillColor);
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f - SIZE / 8f, paint);
        return bitmap;
    }

    static Bitmap arrow(@ColorInt int color) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        Path path = new Path();
        // The arrow's tip is at top centre (32, 0); it runs to the bottom corners, with a notch
        // back up to (32, 48).
        path.moveTo(SIZE / 2f, 0);
        path.lineTo(SIZE, SIZE);
        path.lineTo(SIZE / 2f, SIZE * 0.75f);
        path.lineTo(0, SIZE);
        path.close();
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
