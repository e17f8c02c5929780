/*
 * Converts a length in dp to whole pixels using the resources' display metrics, rounded to the
 * nearest pixel.
 */
package com.syrivel.android.uicomponents.entitylistview.fastscroll;

import android.content.res.Resources;
import android.util.TypedValue;

public class Utils {

    public static int DpToPx(Resources resources, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
