package com.syrivel.atouch.infrastructure.android.image;

import android.widget.ImageView;

/**
 * This class allows to load image into an imageView
 */
public interface ImageResourceLoader {


    /**
     * Load image into an image view.
     *
     * @param url       the image url
     * @param imageView the image view
     * @param listener  the listener called when image is loaded.
     */
    void loadImageInto(final String url, final ImageView imageView
            , final ImageLoadListener listener);

    /**
     * Load image into an image view.
     *
     * @param url       the image url
     * @param imageView the image view
     */
    void loadImageInto(String url, ImageView imageView);

    /**
     * Initialize view.
     *
     * @param view the view
     */
    void initView(ImageView view);
}
