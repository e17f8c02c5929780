/*
 * Loads images for views through Volley backed by a disk cache. init wires a DiskLruImageCache, a
 * Volley request queue and ImageLoader, a VolleyImageLoaderStrategy, a
 * PutOnPendingRequestOnPauseStrategy around it, and finally a SwitchablePauseResumeStrategy over
 * both, which becomes currentStrategy. loadImage adapts Volley callbacks to ImageLoadListener and
 * pushes the request into that strategy; loadImageInto adds a placeholder and a view tag so late
 * results for a reused view are dropped; pause and resume forward to the same strategy.
 */
package com.syrivel.atouch.infrastructure.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.image.strategy.ImageLoaderStrategy;
import com.syrivel.atouch.infrastructure.android.image.strategy.PutOnPendingRequestOnPauseStrategy;
import com.syrivel.atouch.infrastructure.android.image.strategy.SwitchablePauseResumeStrategy;
import com.syrivel.atouch.infrastructure.android.image.strategy.VolleyImageLoaderStrategy;

/**
 * Implements a disk cached image loader that allows pause/resume functionnality.
 *
 * It use {@link com.syrivel.atouch.infrastructure.android.image.DiskLruImageCache} as the
 * {@link com.android.volley.toolbox.ImageLoader.ImageCache}.
 */
public class ImageLoaderFacade implements ImageResourceLoader {

    private static int DISK_IMAGECACHE_QUALITY = 100;

    /**
     * 25 * 1024 * 1024 = 26,214,400 bytes, the disk cache size limit.
     */
    private static int DISK_IMAGECACHE_SIZE = 1024*1024*25;

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality of 100 for this format.
     */
    private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT
            = Bitmap.CompressFormat.PNG;

    private ImageLoaderStrategy currentStrategy;

    /**
     * Instantiates a new image loader facade.
     *
     * @param context the context
     */
    public ImageLoaderFacade(Context context) {
        init(context);
    }

    private void init(Context context) {

        // The package name becomes the subdirectory name inside the app cache directory.
        DiskLruImageCache imageCache = new DiskLruImageCache(context, context.getPackageName()
                , DISK_IMAGECACHE_SIZE, DISK_IMAGECACHE_COMPRESS_FORMAT, DISK_IMAGECACHE_QUALITY
        );

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);

        VolleyImageLoaderStrategy volleyImageLoaderStrategy
                = new VolleyImageLoaderStrategy(imageLoader, requestQueue);

        PutOnPendingRequestOnPauseStrategy pendingRequestOnPauseStrategy
                = new PutOnPendingRequestOnPauseStrategy(volleyImageLoaderStrategy);

        currentStrategy = new SwitchablePauseResumeStrategy(pendingRequestOnPauseStrategy
                , volleyImageLoaderStrategy
        );
    }

    @Override
    public void loadImageInto(final String url, final ImageView imageView
            , final ImageLoadListener listener) {

        imageView.setImageResource(R.drawable.loading);
        // The url is stored as the tag so each callback can check that the view still expects this
        // image; a later call with another url, or initView, changes the tag and the stale result
        // is ignored.
        imageView.setTag(url);

        loadImage(url, new ImageLoadListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                if (url.equals(imageView.getTag())) {
                    // Clearing the tag after success means any further callback for this url on
                    // this view is also ignored.
                    imageView.setTag(null);
                    imageView.setImageBitmap(bitmap);
                    listener.onImageLoaded(bitmap);
                }
            }

            @Override
            public void onImageFailed(ImageLoaderException e) {
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(null);
                    listener.onImageFailed(e);
                }
            }
        });
    }

    @Override
    public void loadImageInto(String url, ImageView imageView) {
        // An empty listener lets the three-argument overload call its listener without null
        // checks.
        loadImageInto(url, imageView, new ImageLoadListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {}

            @Override
            public void onImageFailed(ImageLoaderException e) {}
        });
    }

    @Override
    public void initView(ImageView view) {
        view.setTag(null);
    }


    /**
     * Load image from cache or load it from external source.
     *
     * @param imageUrl the image url
     * @param listener the listener
     */
    public void loadImage(final String imageUrl, final ImageLoadListener listener) {

        ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener(){
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley may call onResponse immediately with a null bitmap while the request is
                // still running, so only a real bitmap is reported as loaded.
                if (response.getBitmap() != null) {
                    listener.onImageLoaded(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onImageFailed(new ImageLoaderException("Unable to load image " + imageUrl, error));
            }
        };

        try {
            currentStrategy.push(imageUrl, imageListener);
        } catch (Exception e) {
            listener.onImageFailed(new ImageLoaderException("Unable to load image "+imageUrl, e));
        }
    }

    /**
     * Pauses the current loading strategy.
     * Call resume() to continue loading.
     */
    public void pause() {
        currentStrategy.pause();
    }

    /**
     * Resumes the current loading strategy.
     */
    public void resume() {
        currentStrategy.resume();
    }
}
