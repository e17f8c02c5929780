/*
 * A LinearLayout that takes every touch gesture from its children, so its own touch handling
 * receives all events. LocationListView inflates it as the header of its list so that the header's
 * touch listener sees the whole gesture.
 */
package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LinearLayoutInterceptTouchEvent extends LinearLayout {

    public LinearLayoutInterceptTouchEvent(Context context) {
        super(context);
    }

    public LinearLayoutInterceptTouchEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutInterceptTouchEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LinearLayoutInterceptTouchEvent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true takes the gesture from ACTION_DOWN onward, so no child ever receives it.
        return true;
    }
}
