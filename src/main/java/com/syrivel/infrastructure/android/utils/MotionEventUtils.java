/*
 * Returns the action of a MotionEvent with the pointer index bits masked off on API 8 and up,
 * where getActionMasked exists, and the raw action below that.
 */
package com.syrivel.infrastructure.android.utils;

import android.os.Build;
import android.view.MotionEvent;

public class MotionEventUtils {

    public static int getFilteredEvent(MotionEvent event) {
        if (Build.VERSION.SDK_INT >= 8)
            return event.getActionMasked();
        else
            return event.getAction();
    }
}
