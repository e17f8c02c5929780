/*
 * Stores bitmaps on disk for Volley's ImageLoader through a DiskLruCache kept in a subdirectory of
 * the app cache directory. Each url is run through HashUtil.hashMD5 to form the entry key, so
 * putBitmap, getBitmap and containsKey all address the same entry for the same url. Writes
 * compress the bitmap into the entry's single value with the format and quality given to the
 * constructor, and reads decode that value back with BitmapFactory.
 */
package com.syrivel.atouch.infrastructure.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.jakewharton.disklrucache.DiskLruCache;
import com.syrivel.common.util.HashUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskLruImageCache implements ImageLoader.ImageCache {

    private DiskLruCache mDiskCache;
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * The JPEG and 70 defaults only remain when the constructor fails to open the cache; on
     * success both are replaced by the caller's values.
     */
    private int mCompressQuality = 70;
    private static int IO_BUFFER_SIZE = 8 * 1024;
    private static final int APP_VERSION = 1;
    /**
     * Each entry holds one value, which is why every stream and length call uses index 0; the
     * library discards an existing cache when APP_VERSION changes.
     */
    private static final int VALUE_COUNT = 1;

    public DiskLruImageCache( Context context , String uniqueName
            , int diskCacheSize, Bitmap.CompressFormat compressFormat
            , int quality) {
        try {
            final File diskCacheDir = getDiskCacheDir(context, uniqueName );
            // The size limit is in bytes, and the cache evicts least recently used entries once
            // their total exceeds it.
            mDiskCache = DiskLruCache.open( diskCacheDir, APP_VERSION, VALUE_COUNT, diskCacheSize );
            mCompressFormat = compressFormat;
            mCompressQuality = quality;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean writeBitmapToFile( Bitmap bitmap, DiskLruCache.Editor editor )
            throws IOException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(editor.newOutputStream(0), IO_BUFFER_SIZE);
            return bitmap.compress(mCompressFormat, mCompressQuality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    private File getDiskCacheDir(Context context, String uniqueName) {
        final String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {

        DiskLruCache.Editor editor = null;
        try {
            editor = mDiskCache.edit(HashUtil.hashMD5(url));
            // edit returns null while another edit of the same key is in progress, so a concurrent
            // put of the same url is skipped instead of waiting.
            if (editor == null) {
                return;
            }

            if( writeBitmapToFile( bitmap, editor ) ) {
                mDiskCache.flush();
                editor.commit();
                Log.d("cache_test_DISK_","image put on disk cache "+url);
            } else {
                // A failed compress aborts the edit so no partly written value becomes readable.
                editor.abort();
                Log.d("cache_test_DISK_","ERROR on: image put on disk cache " + url);
            }
        } catch (IOException ioe) {
            Log.d("cache_test_DISK_","ERROR on: image put on disk cache " + url);
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        try {

            snapshot = mDiskCache.get(HashUtil.hashMD5(url));
            if (snapshot == null) {
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                final BufferedInputStream buffIn =
                        new BufferedInputStream(in, IO_BUFFER_SIZE);
                bitmap = BitmapFactory.decodeStream(buffIn);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }

        // On a miss, or when decodeStream cannot decode the stored value, the bitmap stays null
        // and an empty message is logged.
        Log.d("cache_test_DISK_", bitmap == null ? "" : "image read from disk " + url);

        return bitmap;
    }

    public boolean containsKey(String key) {
        boolean contained = false;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = mDiskCache.get(HashUtil.hashMD5(key));
            // An entry counts only if it exists and its single value is non-empty.
            contained = snapshot != null && snapshot.getLength(0) > 0 ;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }

        return contained;
    }
}
