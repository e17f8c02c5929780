/*
 * Callbacks reporting a loaded bitmap or the failure that prevented it.
 */
package com.syrivel.atouch.infrastructure.android.image;

import android.graphics.Bitmap;

public interface ImageLoadListener {

    void onImageLoaded(Bitmap bitmap);

    void onImageFailed(ImageLoaderException e);
}
