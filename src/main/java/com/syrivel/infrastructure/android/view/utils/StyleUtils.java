package com.syrivel.infrastructure.android.view.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;

public class StyleUtils {

    private static final int[] COLOR_ATTRS = { android.R.attr.shadowColor };

    /**
     * Reads the color a style resource sets (its android:shadowColor item).
     *
     * @param styleResId the style, e.g. R.style.GridCellView
     * @param resources  the app resources
     * @return the color, or 0 when the style sets none
     */
    public static int getColorFromXmlStyles(int styleResId, Resources resources) {
        TypedArray ta = resources.newTheme().obtainStyledAttributes(styleResId, COLOR_ATTRS);
        int color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }
}
