/*
 * Reads a bitmap from an absolute file path into the ImageView, tagging it with the display
 * density so no rescaling happens.
 */
package com.syrivel.android.uicomponents.banner.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.syrivel.infrastructure.android.io.BitmapLoader;

public class FileImageLoader implements ImageLoader {
    @Override
    public void loadImage(Context context, String imagePath, ImageView imageView) {
        Bitmap banner = BitmapLoader.loadFromAbsolutePath(imagePath);
        // A null bitmap leaves the ImageView's current drawable in place.
        if (banner != null) {
            banner.setDensity(context.getResources().getDisplayMetrics().densityDpi);
            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), banner));
        }
    }
}
