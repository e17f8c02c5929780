/*
 * Stores a listener and a duration in milliseconds; the listener receives each intermediate point
 * and the Animator when the animation ends.
 */
package com.syrivel.android.map.renderer.items;

import android.animation.Animator;
import android.graphics.PointF;

/**
 * Animates a point over a fixed duration, reporting each intermediate point.
 */
public class PointFAnimator {

    private final PointFAnimatorListener listener;
    private final long durationMs;

    public PointFAnimator(PointFAnimatorListener listener, long durationMs) {
        this.listener = listener;
        this.durationMs = durationMs;
    }

    public interface PointFAnimatorListener {
        void onAnimate(PointF point);

        void onAnimationEnd(Animator animation);
    }
}
