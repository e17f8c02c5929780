package com.syrivel.android.uicomponents.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A linear layout whose height is the tallest child's measured height. Padding and the incoming
 * height spec are ignored.
 */
public class ResizableLinearLayout extends LinearLayout {

    public ResizableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //super.onMeasure() measures the children first
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no children the measured height is 0.
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            //find the largest view in the group
            int height = getChildAt(i).getMeasuredHeight();
            if (height > maxHeight)
                maxHeight = height;
        }
        //use the tallest child's height as this layout's height
        setMeasuredDimension(getMeasuredWidth(), maxHeight);
    }

}
