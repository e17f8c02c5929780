/*
 * Moves, rotates and scales the user-location marker on the map with three independent 0-to-1
 * ValueAnimators, all reporting to this one listener. Each call to playAnimationTo cancels running
 * animations, shifts the previous targets into the from fields and reads the new position,
 * accuracy and bearing. It rebuilds the marker shape when needed and starts only the animators
 * whose change exceeds MIN_DELTA. onAnimationUpdate interpolates between the shared from/to fields
 * on each frame, and onAnimationEnd settles the from fields so the next call starts from there.
 * Nothing is played while visible is false.
 */
package com.syrivel.infrastructure.android.view.map.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.domain.map.factory.BrowsingModeShapeFactory;
import com.syrivel.domain.map.shape.DynamicShape;
import com.syrivel.domain.map.utils.PointF;

public class UserLocationAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    private static final int    ACCURACY_ANIMATION_DURATION_MS  = 500;
    private static final int    BEARING_ANIMATION_DURATION_MS   = 500;
    private static final int    POSITION_ANIMATION_DURATION_MS  = 1200;
    /**
     * Smallest change that starts an animation, applied to each value in its own units; e.g.
     * accuracy going from 10 to 11 differs by 1, under 1.5, so the marker is not rescaled.
     */
    private static final float  MIN_DELTA                       = 1.5f;

    private final ValueAnimator animateAccuracy;
    private final ValueAnimator animateBearing;
    private final ValueAnimator animatePosition;

    private boolean     isCurrentPositionLastKnownLocation;
    /**
     * Last interpolated position, kept so an interrupted move can restart from where the marker
     * actually stands.
     */
    private PointF      pointCurrent = new PointF();
    private PointF      pointFrom    = new PointF();
    private PointF      pointTo      = new PointF();
    private float       bearingFrom;
    private float       bearingTo;
    private float       accuracyFrom;
    private float       accuracyTo;
    /**
     * Set by updateGeolocationBearing; while false, bearing changes never start animateBearing.
     */
    private boolean     bearingAvailable;
    private final BrowsingModeShapeFactory factory;

    private DynamicShape  locationShape;
    private boolean       visible;

    public UserLocationAnimator(BrowsingModeShapeFactory factory) {
        this.factory = factory;

        animateAccuracy = ValueAnimator.ofFloat(0, 1);
        animateAccuracy.setDuration(ACCURACY_ANIMATION_DURATION_MS);
        animateAccuracy.addListener(this);
        animateAccuracy.addUpdateListener(this);

        animateBearing = ValueAnimator.ofFloat(0, 1);
        animateBearing.setDuration(BEARING_ANIMATION_DURATION_MS);
        animateBearing.addListener(this);
        animateBearing.addUpdateListener(this);

        animatePosition = ValueAnimator.ofFloat(0, 1);
        animatePosition.setDuration(POSITION_ANIMATION_DURATION_MS);
        animatePosition.addListener(this);
        animatePosition.addUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        if (animation == animatePosition) {
            float x = lerp(pointFrom.x, pointTo.x, fraction);
            float y = lerp(pointFrom.y, pointTo.y, fraction);
            pointCurrent.set(x, y);
            locationShape.translate(x, y);
        } else if (animation == animateBearing) {
            float bearing = lerp(bearingFrom, bearingTo, fraction);
            locationShape.rotate(bearing);
        } else if (animation == animateAccuracy) {
            float scale = lerp(accuracyFrom, accuracyTo, fraction);
            locationShape.scale(scale);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation == animatePosition) {
            pointTo.set(pointCurrent);
            pointFrom.set(pointCurrent);

            locationShape.translate(pointTo.x, pointTo.y);
        } else if (animation == animateBearing) {
            bearingFrom = bearingTo;

            locationShape.rotate(bearingTo);
        } else if (animation == animateAccuracy) {
            accuracyFrom = accuracyTo;

            locationShape.scale(accuracyTo);
        }


    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Returning early leaves all state untouched while hidden. isRunning must be read before
     * stopAnimation cancels the animator; if a move was in progress, the new move starts from the
     * interpolated point rather than from the old target.
     */
    public void playAnimationTo(GeolocationPosition position, boolean isLocationLost, boolean forceRecreate) {
        if(!visible) return;
        boolean stopForceUpdate = animatePosition.isRunning();

        stopAnimation();
        if(stopForceUpdate) {
            pointTo.set(pointCurrent);
        }
        pointFrom.set(pointTo);
        pointCurrent.set(pointTo);
        pointTo.set(position.getX(), position.getY());

        // A previous point of (0,0) is treated as having no earlier position, so the marker starts
        // at the new point instead of sliding in from the origin.
        if(pointFrom.x == 0 && pointFrom.y == 0){
            pointFrom.set(position.getX(), position.getY());
        }

        accuracyFrom = accuracyTo;
        accuracyTo = position.getAccuracy();

        // Both updates store new state, so each runs on its own line; placed inside the if
        // condition, the || would skip the second call once the first returned true.
        boolean bearingHasChanged = updateGeolocationBearing(position);
        boolean locationLostHasChanged = updateLocationLost(isLocationLost);

        // The shape is rebuilt on the first call, when bearing availability or the lost state
        // flips, or when the caller forces it.
        if(locationShape == null || bearingHasChanged || locationLostHasChanged || forceRecreate) {
            recreateUserLocationShape(position, isLocationLost);
        }

        if(locationShape != null) {
            startAnimation();
        }

    }

    private boolean updateLocationLost(boolean currentPositionLastKnownLocation) {
        if(isCurrentPositionLastKnownLocation != currentPositionLastKnownLocation) {
            isCurrentPositionLastKnownLocation = currentPositionLastKnownLocation;
            return true;
        }
        return false;
    }

    /**
     * The old shape is cleared before it is replaced; a lost location gets the factory's
     * lost-location shape instead of the normal one.
     */
    private void recreateUserLocationShape(GeolocationPosition position, boolean isLocationLost) {
        if (locationShape != null) {
            locationShape.clear();
        }

        if (isLocationLost) {
            locationShape = factory.newUserLocationLost(position);
        }
        else {
            locationShape = factory.newUserLocationShape(position);
        }


        initDrawUserLocationShape();
    }

    private void stopAnimation() {
        animatePosition.cancel();
        animateAccuracy.cancel();
        animateBearing.cancel();
    }

    /**
     * Each animator starts on its own, so e.g. a new accuracy with an unchanged position only
     * rescales the marker.
     */
    private void startAnimation() {

        if(accuracyChanged(accuracyFrom, accuracyTo)) {
            animateAccuracy.start();
        }

        if(bearingChanged(bearingFrom, bearingTo)) {
            animateBearing.start();
        }

        if(positionChanged(pointFrom, pointTo)) {
            animatePosition.start();
        }
    }

    private boolean bearingChanged(float bearingFrom, float bearingTo) {
        return bearingAvailable && Math.abs(bearingFrom - bearingTo) > MIN_DELTA;
    }

    private boolean accuracyChanged(float accuracyFrom, float accuracyTo) {
        return Math.abs(accuracyFrom - accuracyTo) > MIN_DELTA;
    }

    /**
     * A move on either axis of more than MIN_DELTA counts; e.g. (100,100) to (101,101) does not
     * animate, yet pointTo still holds the new point for the next call.
     */
    private boolean positionChanged(PointF pointFrom, PointF pointTo) {
        if(Math.abs(pointTo.x - pointFrom.x) > MIN_DELTA) return true;
        if(Math.abs(pointTo.y - pointFrom.y) > MIN_DELTA) return true;

        return false;
    }

    /**
     * Delegates to the position's bearing strategy. A bearing shifts the previous target into
     * bearingFrom and marks bearing as available; no bearing only clears the flag. Returns true
     * only when availability flipped, which triggers a shape rebuild.
     */
    private boolean updateGeolocationBearing(GeolocationPosition location) {
        final boolean previousUserLocationBearingState = bearingAvailable;
        location.applyBearing(new GeolocationPosition.BearingStrategy() {
            @Override
            public void rotate(float bearing) {
                bearingFrom = bearingTo;
                bearingTo = bearing;
                bearingAvailable = true;
            }

            @Override
            public void noBearingAvailable() {
                bearingAvailable = false;
            }
        });
        return previousUserLocationBearingState != bearingAvailable;
    }

    /**
     * Applies the current visibility so that a shape rebuilt while hidden stays hidden.
     */
    private void initDrawUserLocationShape() {
        locationShape.clear();
        locationShape.draw();
        locationShape.setVisible(visible);
    }

    /**
     * Only stores the flag and updates an existing shape; it does not replay a move skipped while
     * hidden.
     */
    public void setVisible(boolean isTouring) {
        visible = isTouring;
        if(locationShape != null) {
            locationShape.setVisible(isTouring);
        }
    }

    /**
     * Linear interpolation: fraction 0 gives from and 1 gives to; e.g. 10 to 20 at 0.25 gives
     * 12.5.
     */
    private float lerp(float from, float to, float fraction) {
        return from * (1f - fraction) + to * fraction;
    }


}
