/*
 * Draws the user's location as an accuracy circle plus one of three marker images, and animates
 * changes instead of jumping to them. A new position starts a two-second interpolation toward the
 * target, and a new accuracy value animates the circle's scale; both animators report to this
 * object, which translates or scales the shapes on each frame. A bearing handler swaps between the
 * arrow and no-arrow images, and a lost position switches to a third image and hides the circle
 * until the next update.
 */
package com.syrivel.infrastructure.android.view.map.maptile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.syrivel.android.R;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;
import com.syrivel.infrastructure.android.view.opengl.shape.CircleOpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ImageOpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;

import javax.microedition.khronos.opengles.GL10;

/**
 * Geolocation marker handling.
 * Displays the user position, direction and positioning accuracy.
 * Handles related animations such as translation and scale.
 */
class MapLocationMarker implements OpenGLShape, ValueAnimator.AnimatorUpdateListener {
    private static final int POSITION_ANIMATION_DURATION_MS = 2000;
    private static final int ACCURACY_ANIMATION_DURATION_MS = 400;
    /**
     * Position or accuracy differences at or below this are treated as no change, so no animation
     * is started.
     */
    private static final float MIN_DELTA = 0.01f;

    private static final int ACCURACY_CIRCLE_BORDER_COLOR = 0xff8eb6f5;
    private static final int ACCURACY_CIRCLE_FILL_COLOR = 0xaa8eb6f5;

    // shape to use when bearing available
    private OpenGLShape shapeBearing;
    // shape to use when bearing not available
    private OpenGLShape shapeNoBearing;
    // position lost marker
    private OpenGLShape shapePositionLost;
    // shape visible
    private OpenGLShape marker;
    // accuracy circle
    private CircleOpenGLShape accuracyCircle;
    
    /**
     * Provides the renderer size for initial placement and is recentred on every translate.
     */
    private final RenderStateWrapper rendererWrapper;
    
    /**
     * Created without values; its start and end are set from the current scale and the new
     * accuracy before each start.
     */
    private final ValueAnimator animateAccuracyScale;
    /**
     * Runs from 0 to 1, and only its fraction is used, to interpolate toward
     * animationDestinationPosition.
     */
    private final ValueAnimator animateMapPosition;

    private final PointF animationDestinationPosition = new PointF();

    private final BearingHandler bearingHandler = new BearingHandler();

    MapLocationMarker(ShapeFactory factory, RenderStateWrapper rendererWrapper) {
        this.animateAccuracyScale = new ValueAnimator();
        this.animateMapPosition = ValueAnimator.ofFloat(0, 1);

        this.rendererWrapper = rendererWrapper;
        initGraphics(factory);
    }

    private void initGraphics(ShapeFactory factory) {
        final PointF center = new PointF(
            rendererWrapper.getRendererWidth()  / 2.0f,
            rendererWrapper.getRendererHeight() / 2.0f
        );
        // A unit-radius circle, so the code treats its scale as the current accuracy value.
        accuracyCircle = (CircleOpenGLShape) factory.createCircle(center, 1.0f, ACCURACY_CIRCLE_BORDER_COLOR, ACCURACY_CIRCLE_FILL_COLOR);
        accuracyCircle.scale(1.0f);
        this.shapeBearing = factory.createNotScalableImage(R.drawable.geo_i_am_here_arrow, center);
        this.shapeNoBearing = factory.createNotScalableImage(R.drawable.geo_i_am_here_no_arrow, center);
        this.shapePositionLost = factory.createNotScalableImage(R.drawable.geo_i_am_here_position_lost, center);
        this.marker = shapeNoBearing;

        // The same listener serves both animators; onAnimationUpdate tells them apart by identity.
        animateAccuracyScale.addUpdateListener(this);
        animateMapPosition.addUpdateListener(this);
    }

    public void update(final GeolocationPosition position) {
        
        // Returning from a lost position re-shows the circle; the marker image itself changes only
        // through the bearing handler.
        if (this.marker == shapePositionLost) {
            accuracyCircle.setVisible(true);
        }

        // While a position animation runs, further positions are not queued, and the target stays
        // as it was set at the start.
        if (!animateMapPosition.isStarted() && positionChanged(position)) {
            animationDestinationPosition.set(position.getX(), position.getY());
            animateMapPosition.setDuration(POSITION_ANIMATION_DURATION_MS).start();
        }
        
        // E.g. a current scale of 5.0 and a new accuracy of 5.005 differ by 0.005, under
        // MIN_DELTA, so nothing is animated.
        if (!animateAccuracyScale.isStarted() && accuracyChanged(position)) {              
            animateAccuracyScale.setFloatValues(getCurrentAccuracy(), position.getAccuracy());
            animateAccuracyScale.setDuration(ACCURACY_ANIMATION_DURATION_MS).start();    
        }        

        // The handler carries the new position, and when its rotate or noBearingAvailable is
        // called it switches the visible marker to the arrow or no-arrow image.
        position.applyBearing(bearingHandler.setCenter(position));
    }

    public void positionLost(final GeolocationPosition position) {
        // The image swap and the hiding of the circle happen once, on entering the lost state.
        if (this.marker != shapePositionLost) {
            this.marker = shapePositionLost;
            accuracyCircle.setVisible(false);
        }

        if (!animateMapPosition.isStarted()) {
            animationDestinationPosition.set(position.getX(), position.getY());
            animateMapPosition.setDuration(POSITION_ANIMATION_DURATION_MS).start();
        } else {
            // With an animation in progress, the new target is applied only after it ends, and is
            // then animated over the shorter 400 ms duration.
            animateMapPosition.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // removeAllListeners drops Animator listeners such as this one, but not the
                    // update listeners added in initGraphics, so frame updates keep working.
                    animateMapPosition.removeAllListeners();
                    animationDestinationPosition.set(position.getX(), position.getY());
                    animateMapPosition.setDuration(ACCURACY_ANIMATION_DURATION_MS).start();
                }
            });
        }
    }

    public void reset() {
        // Re-initialises every shape with a null GL instance.
        init(null);
    }

    @Override
    public void init(GL10 gl) {
        accuracyCircle.init(gl);
        shapeBearing.init(gl);
        shapeNoBearing.init(gl);
        shapePositionLost.init(gl);
    }

    @Override
    public void draw(GL10 gl, RenderStateWrapper stateWrapper) {
        accuracyCircle.draw(gl, stateWrapper);
        marker.draw(gl, stateWrapper);
    }

    @Override
    public void translate(float aX, float aY) {
        // The renderer is centred on the point only when both coordinates are non-zero; e.g. (0,
        // 50) centres the surface instead.
        if (aX != 0 && aY != 0) {
            rendererWrapper.centerOnSurfacePoint(aX, aY);
        } else {
            rendererWrapper.centerSurface();
        }
        accuracyCircle.translate(aX, aY);
        marker.translate(aX, aY);
    }

    @Override
    public void rotate(float aAngle) {
        marker.rotate(aAngle);
    }

    @Override
    public void scale(float aScale) {
        // Only the accuracy circle is scaled.
        accuracyCircle.scale(aScale);
    }

    @Override
    public boolean hitTest(float aX, float aY) {
        return false;
    }

    @Override
    public boolean isVisible(RenderStateWrapper aStateWrapper) {
        return true;
    }    
    
    @Override
    public void setVisible(boolean aVisible) {
    }  
    
    private float getCurrentAccuracy() {
        return accuracyCircle.getScale();
    }

    public PointF getCurrentPosition() {
        // Assumes the visible marker is an ImageOpenGLShape; any other shape assigned to marker
        // makes this cast throw.
        return ((ImageOpenGLShape)marker).getCenterPoint();
    }
    
    private boolean accuracyChanged(final GeolocationPosition aNewPosition) {
        return (Math.abs(getCurrentAccuracy() - aNewPosition.getAccuracy()) > MIN_DELTA);
    }
    
    private boolean positionChanged(final GeolocationPosition aNewPosition) {
        return 
            Math.abs(aNewPosition.getX() - getCurrentPosition().x) > MIN_DELTA || 
            Math.abs(aNewPosition.getY() - getCurrentPosition().y) > MIN_DELTA
        ;
    }

    private float lerp(float start, float end, float fraction) {
        // E.g. lerp(10, 30, 0.25) gives 15.
        return start + fraction * (end - start);
    }

    private void transform(PointF pointFrom, PointF pointTo, float fraction) {
        this.translate(lerp(pointFrom.x, pointTo.x, fraction), lerp(pointFrom.y, pointTo.y, fraction));
    }

    
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {        
        if (animation == animateAccuracyScale) {            
            scale((Float)animation.getAnimatedValue());
        } else if (animation == animateMapPosition) {                    
            // Each frame starts the interpolation from the current position rather than a fixed
            // origin, and moves toward the destination by the animation's overall fraction.
            transform(getCurrentPosition(), animationDestinationPosition, animation.getAnimatedFraction());
        }
    }

    private class BearingHandler implements GeolocationPosition.BearingStrategy {

        private final PointF center = new PointF();

        GeolocationPosition.BearingStrategy setCenter(final GeolocationPosition aNewPosition) {
            center.set(aNewPosition.getX(), aNewPosition.getY());
            return this;
        }
        
        @Override
        public void rotate(float aOrientation) {
            marker = shapeBearing;
            marker.rotate(aOrientation);
        }
        
        @Override
        public void noBearingAvailable() {
            marker = shapeNoBearing;
        }
    }
}
