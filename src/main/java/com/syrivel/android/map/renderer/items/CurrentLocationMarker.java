/*
 * Shows the user's position as a flat marker, hidden until made visible, with a companion accuracy
 * circle whose side is twice the accuracy. animateTo runs a ValueAnimator from 0 to 1 over 500 ms,
 * moves position and accuracy in a straight line, and asks the listener to render after each step.
 * Textures are built inside draw by ensureTextures, so they are made on the drawing thread. They
 * are built again whenever the bearing flag flips or invalidateForNewFloor is called. draw renders
 * only the marker itself; the public accuracyCircle must be drawn by its holder, though its
 * texture is kept up to date here.
 */
package com.syrivel.android.map.renderer.items;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;

import com.syrivel.android.R;
import com.syrivel.android.map.renderer.gl.GLMarker;
import com.syrivel.android.map.renderer.gl.GLTexture;

/**
 * The user's position on the floor: a dot (an arrow when the bearing is known) with its accuracy circle lying
 * under it. Moves are animated; each step asks the listener to render (which may re-centre the map when following).
 */
public class CurrentLocationMarker extends GLMarker {

    /**
     * The height is in floor units; the width is never set, so it follows the texture ratio, and
     * for the square 64-pixel bitmaps width equals height.
     */
    private static final float MARKER_SIZE = 0.04f;
    private static final long ANIMATION_DURATION_MS = 500;

    /** Translucent circle whose diameter is the position accuracy. */
    public final GLMarker accuracyCircle = new GLMarker();

    private final Context context;
    private final OnCurrentLocationMarkerListener listener;
    private final PointF position = new PointF();
    private boolean autoFollow;
    private boolean bearingEnabled;
    /**
     * This starts false, so the first draw builds both textures.
     */
    private boolean texturesValid;
    private ValueAnimator animator;

    public CurrentLocationMarker(Context context, OnCurrentLocationMarkerListener listener) {
        this.context = context;
        this.listener = listener;
        setObjectHeight(MARKER_SIZE);
        setStanding(false);
        setVisible(false);
        accuracyCircle.setStanding(false);
        accuracyCircle.setVisible(false);
        // A height of 0 leaves the circle degenerate, and its width is 0 × ratio = 0, until
        // setAccuracy sizes it.
        accuracyCircle.setObjectHeight(0);
    }

    public PointF getPosition() {
        return position;
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public void setAccuracy(float accuracy) {
        // Example: an accuracy of 0.03 makes a 0.06 by 0.06 square, a circle of radius 0.03.
        accuracyCircle.setObjectHeight(accuracy * 2);
        accuracyCircle.setObjectWidth(accuracy * 2);
    }

    public boolean isAutoFollow() {
        return autoFollow;
    }

    public void setAutoFollow(boolean autoFollow) {
        this.autoFollow = autoFollow;
    }

    public void setBearingEnabled(boolean bearingEnabled) {
        // Only a real change marks the textures invalid, so setting the same value again does not
        // rebuild them.
        if (this.bearingEnabled != bearingEnabled) {
            this.bearingEnabled = bearingEnabled;
            texturesValid = false;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // The accuracy circle is shown and hidden together with the marker.
        super.setVisible(visible);
        accuracyCircle.setVisible(visible);
    }

    /**
     * Moves the marker to (x, y) with the given accuracy and bearing, animated.
     */
    public void animateTo(final float accuracy, final float bearing, final float x, final float y) {
        // The running animation is cancelled first so two animators never write the position; the
        // start values below are read after the cancel, so the new move starts from wherever the
        // old one stopped.
        if (animator != null) {
            animator.cancel();
        }
        final float startX = position.x;
        final float startY = position.y;
        // The radius is taken back from the circle's diameter.
        final float startAccuracy = accuracyCircle.getObjectHeight() / 2;
        // The bearing takes effect at once; only position and accuracy are animated.
        setAngle(bearing);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // Linear interpolation. Example: from (0, 0) to (1, 2), a fraction of 0.25 gives
                // (0.25, 0.5).
                setPosition(startX + (x - startX) * fraction, startY + (y - startY) * fraction);
                setAccuracy(startAccuracy + (accuracy - startAccuracy) * fraction);
                listener.onRenderRequested();
            }
        });
        animator.start();
    }

    /**
     * The floor changed (or its GL objects were rebuilt): textures are made again on next draw.
     */
    public void invalidateForNewFloor() {
        texturesValid = false;
    }

    @Override
    public void draw(float[] mvpMatrix) {
        ensureTextures();
        super.draw(mvpMatrix);
    }

    private void ensureTextures() {
        if (texturesValid) {
            return;
        }
        int color = ContextCompat.getColor(context, R.color.map_navigation_autofollow);
        // The old textures are destroyed before the new ones are set, so each rebuild leaves no GL
        // texture behind.
        if (getTexture() != null) {
            getTexture().destroy();
        }
        setTexture(new GLTexture(bearingEnabled ? MarkerBitmaps.arrow(color) : MarkerBitmaps.dot(color, 0xFFFFFFFF)));
        if (accuracyCircle.getTexture() != null) {
            accuracyCircle.getTexture().destroy();
        }
        // This keeps the RGB, sets the alpha to 0x40 (64 / 255, about 0.25), and uses the same
        // colour for fill and border, giving an even disc. Example: 0xFF2196F3 becomes 0x402196F3.
        int translucent = (color & 0x00FFFFFF) | 0x40000000;
        accuracyCircle.setTexture(new GLTexture(MarkerBitmaps.dot(translucent, translucent)));
        texturesValid = true;
    }

    @Override
    public void destroy() {
        // Cancelling stops further position updates and render requests after the marker is
        // destroyed.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.destroy();
        accuracyCircle.destroy();
    }

    public interface OnCurrentLocationMarkerListener {
        void onRenderRequested();
    }
}
