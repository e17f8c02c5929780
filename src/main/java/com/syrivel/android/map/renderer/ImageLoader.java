package com.syrivel.android.map.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syrivel.android.R;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {

    /**
     * Decodes the stream twice: once for dimensions only, then for the pixels at a power-of-two
     * reduction chosen against floor_background_max_size.
     */
    public static Bitmap decodeSampledBitmapFromIS(Context context, InputStream is) throws IOException {
        /* First decode with inJustDecodeBounds=true to check dimensions */
        int size = context.getResources().getInteger(R.integer.floor_background_max_size);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);

        /* Calculate inSampleSize */
        options.inSampleSize = calculateInSampleSize(options, size, size);

        /* Decode bitmap with inSampleSize set */
        options.inJustDecodeBounds = false;
        // The stream must support reset to its start after the bounds pass, or InputStream.reset
        // throws IOException and nothing is decoded.
        is.reset();
        return BitmapFactory.decodeStream(is, null, options);
    }

    /**
     * Example: 4000x3000 against 1024 gives halves 2000x1500; 1500 >= 1024 doubles to 2, then 1000
     * and 750 are both below 1024, so 2 is returned (2000x1500).
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        /* Raw height and width of image */
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            /* Calculate the largest inSampleSize value that is a power of 2 and
            keeps both height and width larger than the requested height and width. */
            while ((halfHeight / inSampleSize) >= reqHeight
                    || (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }

            // An image under twice the limit, e.g. 1500 wide against 1024, exits the loop at 1, so
            // at least halving is forced.
            if(inSampleSize==1) inSampleSize=2;

        }

        return inSampleSize;
    }

}
