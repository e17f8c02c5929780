package com.syrivel.infrastructure.android.activity.onboarding;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ResizeViewWidthAnimation extends Animation {
    private final int startWidth;
    private final int targetWidth;

    private View view;

    public ResizeViewWidthAnimation(View view, int targetWidth) {
        this.view = view;
        this.targetWidth = targetWidth;
        this.startWidth = 0;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int newWidth = (int)(startWidth + (targetWidth - startWidth) * interpolatedTime);
        view.getLayoutParams().width = newWidth;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
