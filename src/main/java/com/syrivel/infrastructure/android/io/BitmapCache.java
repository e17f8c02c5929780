package com.syrivel.infrastructure.android.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache of the images named by the app-driver files: read once from the release folder, else from the
 * assets (at the screen's density), then kept.
 */
public class BitmapCache {

    /**
     * LruCache counts each entry as 1 by default, so this caps the number of images, not their
     * bytes.
     */
    private static final int MAX_ENTRIES = 64;

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(MAX_ENTRIES);

    public Bitmap loadBitmap(Context context, int imageNameId) {
        return loadBitmap(context, context.getString(imageNameId));
    }

    public Bitmap loadBitmap(Context context, String imageName) {
        // Null or empty names return null without touching the cache or the loaders.
        if (imageName == null || imageName.isEmpty()) {
            return null;
        }
        Bitmap bitmap = cache.get(imageName);
        // The release folder wins over the assets for the same name.
        if (bitmap == null) {
            bitmap = BitmapLoader.loadFromReleaseDirectory(context, imageName);
            if (bitmap == null) {
                bitmap = BitmapLoader.loadFromAssetsByName(context, imageName);
            }
            // A name that loads from neither place is not cached and is looked up again on every
            // call; LruCache also refuses null values.
            if (bitmap != null) {
                cache.put(imageName, bitmap);
            }
        }
        return bitmap;
    }
}
