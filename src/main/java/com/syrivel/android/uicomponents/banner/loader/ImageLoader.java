/*
 * Strategy for filling an ImageView from a path whose meaning each implementation defines.
 */
package com.syrivel.android.uicomponents.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(Context context, String imagePath, ImageView imageView);
}
