package com.syrivel.android.common.animation;

import android.view.animation.Animation;

/**
 * An {@link Animation.AnimationListener} doing nothing: override only the callbacks needed.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    /**
     * Every callback is empty, so a subclass overrides only the ones it needs, such as
     * onAnimationEnd.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
