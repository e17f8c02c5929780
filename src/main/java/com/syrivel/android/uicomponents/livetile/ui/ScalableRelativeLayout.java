/*
 * RelativeLayout whose height is always its width times a ratio, so each tile keeps a fixed aspect
 * whatever its content.
 */
package com.syrivel.android.uicomponents.livetile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ScalableRelativeLayout extends RelativeLayout {
    /**
     * Defaults to 1, a square, until rescale is called.
     */
    private double ratio=1;

    public ScalableRelativeLayout(Context context) {
        super(context);
    }

    public ScalableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width of 540 px with ratio 0.75 gives 405 px, and the cast truncates;
        // children are then measured against this exact height.
        int originalHeight = (int)(originalWidth*ratio);
        int originalHeightMode = MeasureSpec.EXACTLY;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(originalHeight, originalHeightMode));
        setMeasuredDimension(originalWidth , originalHeight);
    }


    public void rescale(double firstTileRatio) {
        ratio=firstTileRatio;
    }
}
