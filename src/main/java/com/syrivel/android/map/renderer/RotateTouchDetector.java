package com.syrivel.android.map.renderer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.syrivel.android.uicomponents.entitylistview.fastscroll.Utils;

/**
 * Same event handling as MultiTouchDetector, but a two-finger move can only be recognised as
 * rotation. It uses lower rotation thresholds: 5 degrees to start and 0.5 per step.
 */
public class RotateTouchDetector extends AbstractMultiTouchDetector {
    private static final float MAX_ZOOM_LEVEL = 20f;
    private static final float MIN_ZOOM_LEVEL = 1f;

    /*If distance between current pointer and first touch point is bigger then  this value, so start treating as dragging*/
    private static final int DRAG_START_THRESHOLD_IN_DP = 5;

    /*After gesture detection as drag*/
    /*If user dragging finger the minimal distance should greater then this value to start propagate drag action*/
    private static final int DRAG_MIN_DISTANCE_DELTA_IN_DP = 5;

    private static final float ZOOM_START_THRESHOLD_IN_DP = 30f; //fingers has to be separated in [dp] after zooming will occur
    /*If zoom in this delta jump - then change zoom*/
    private static final float ZOOM_MIN_DELTA_IN_DP = 15f;
    private static final float ZOOM_INCREMENT = 0.05f;

    /*If vertical movement of a finger from its first touch is bigger then this value, so start treating as tilting*/
    private static final float TILT_START_THRESHOLD_IN_DP = 20f;
    /*Tilting is only detected while the vertical distance between both fingers stays below this value*/
    private static final float TILT_START_MAX_VERTICAL_FINGERS_DISTANCE_IN_DP = 55f;
    /*After gesture detection as tilt*/
    /*If user tilting finger the minimal distance should greater then this value to start tilting*/
    private static final float TILT_MIN_DELTA_IN_DP = 1f;
    /*Tilt change in percents for each detected tilt movement*/
    private static final float TILT_INCREMENT_IN_PERCENTS = 4.5f;

    /*If the angle between the current and the first touch line of both fingers is less then this value, the gesture is not treated as rotation*/
    private static final double ROTATION_START_THRESHOLD_ANGLE_IN_DEGREES = 5.0;
    /*If in rotating process in 'moment' the angle difference if less then this value, the view won't be rotated at all*/
    private static final double ROTATION_MIN_ANGLE_DELTA_IN_DEGREES = 0.5;

    /*Thresholds converted to pixels*/
    private final float ZOOM_START_THRESHOLD_IN_PX;
    private final float ZOOM_MIN_DELTA_IN_PX;

    private final float TILT_START_THRESHOLD_IN_PX;
    private final float TILT_START_MAX_VERTICAL_FINGERS_DISTANCE_IN_PX;
    private final float TILT_MIN_DELTA_IN_PX;

    private final int DRAG_START_THRESHOLD_IN_PX;
    private final int DRAG_MIN_DISTANCE_DELTA_IN_PX;

    private OnMultitouchGestureListener listener;

    private GestureType gestureType;
    private float zoomLevel;
    private float tiltPercent;
    private int originalDragPointerId;
    private float lastZoomDistance;
    private double lastAngle;

    private boolean zoomEnable = true;
    private boolean tiltEnable = true;
    private boolean rotateEnable = true;

    public RotateTouchDetector(Context context, @NonNull OnMultitouchGestureListener listener) {
        this.listener = listener;
        // clear() only touches state fields, so it can run before the pixel thresholds are
        // assigned.
        clear();
        ZOOM_START_THRESHOLD_IN_PX = Utils.DpToPx(context.getResources(), ZOOM_START_THRESHOLD_IN_DP);
        ZOOM_MIN_DELTA_IN_PX = Utils.DpToPx(context.getResources(), ZOOM_MIN_DELTA_IN_DP);
        TILT_START_THRESHOLD_IN_PX = Utils.DpToPx(context.getResources(), TILT_START_THRESHOLD_IN_DP);
        TILT_START_MAX_VERTICAL_FINGERS_DISTANCE_IN_PX = Utils.DpToPx(context.getResources(), TILT_START_MAX_VERTICAL_FINGERS_DISTANCE_IN_DP);
        TILT_MIN_DELTA_IN_PX = Utils.DpToPx(context.getResources(), TILT_MIN_DELTA_IN_DP);
        DRAG_START_THRESHOLD_IN_PX = Utils.DpToPx(context.getResources(), DRAG_START_THRESHOLD_IN_DP);
        DRAG_MIN_DISTANCE_DELTA_IN_PX = Utils.DpToPx(context.getResources(), DRAG_MIN_DISTANCE_DELTA_IN_DP);
    }

    public void clear() {
        zoomLevel = MIN_ZOOM_LEVEL;
        tiltPercent = 0f;
        clearGesture();
    }

    /**
     * Negative infinity means "no baseline yet". The first rotate sample after detection is only
     * recorded.
     */
    private void clearGesture() {
        this.gestureType = GestureType.NONE;
        this.originalDragPointerId = -1;
        this.lastZoomDistance = Float.NEGATIVE_INFINITY;
        this.lastAngle = Double.NEGATIVE_INFINITY;
    }

    @Override
    protected void actionDown(MotionEvent event) {
        super.actionDown(event);
        /*On each start touching the gesture cannot be recognised yet*/
        clearGesture();
    }

    @Override
    protected void actionUp(MotionEvent event) {
        // A tap needs a touch that never became a gesture and ended with no second finger down.
        // The pointer is read before super.actionUp runs.
        if(gestureType == GestureType.NONE && !twoFingersDown()) {
            int pointerIndex = event.findPointerIndex(getActivePointerId());
            // With -1 the active pointer is not in this event, and no tap is reported.
            if(pointerIndex != -1) {
                float eventPointX = event.getX(pointerIndex);
                float eventPointY = event.getY(pointerIndex);
                if(longPress()) {
                    listener.onLongTap(eventPointX, eventPointY);
                } else {
                    listener.onTap(eventPointX, eventPointY);
                }
            }
        }
        super.actionUp(event);
    }

    protected void handleSingleTouchMove(float x, float y) {
        if(gestureType == GestureType.NONE) { //until use is not moving activePointer -> try to find which kind of gesture he want to use
            if(distanceBetweenPoints(getActivePointerFirstTouch().x, getActivePointerFirstTouch().y, x, y) > DRAG_START_THRESHOLD_IN_PX) {
                gestureType = GestureType.DRAG;
                // Moves from any other active pointer are ignored while this drag lasts.
                originalDragPointerId = getActivePointerId();
            }
        }else if(gestureType == GestureType.DRAG && originalDragPointerId == getActivePointerId()) {
            // Deltas are last minus current, so they are positive when the finger moves left or
            // up.
            float DxValue = getActivePointerLastTouch().x - x;
            float DyValue = getActivePointerLastTouch().y - y;

            if(Math.abs(DxValue) > DRAG_MIN_DISTANCE_DELTA_IN_PX || Math.abs(DyValue) > DRAG_MIN_DISTANCE_DELTA_IN_PX) {
                listener.onDrag(x, y, DxValue, DyValue);
            }
        }
    }

    @Override
    protected void handleMultiTouchMove(float p1X, float p1Y, float p2X, float p2Y) {
        switch (gestureType) {
            // The move that decides the type is not applied itself.
            case NONE:
                /*There is gesture which 'wants to be detected' */
                gestureType = getDetectedGestureType(p1X, p1Y, p2X, p2Y);
                break;
            case ROTATE:
                handleRotation(p1X, p1Y, p2X, p2Y);
                break;
            // ZOOM, TILT and DRAG do nothing here. Once DRAG is set, a second finger has no effect
            // until the next actionDown.
            case ZOOM:
                break;
            case TILT:
                break;
            case DRAG:
                break;
        }
    }

    /**
     * Only rotation is tested. While the finger line has turned 5 degrees or less the result stays
     * NONE, and detection repeats on the next move.
     */
    private GestureType getDetectedGestureType(float p1X, float p1Y, float p2X, float p2Y) {
        GestureType detectedType = GestureType.NONE;

        double angle = Math.abs(Math.toDegrees(angleBetweenLines(p1X, p1Y, p2X, p2Y,
                getActivePointerFirstTouch().x, getActivePointerFirstTouch().y,
                getSecondPointerFirstTouch().x, getSecondPointerFirstTouch().y)));
        if(angle > ROTATION_START_THRESHOLD_ANGLE_IN_DEGREES) {
            /*If the line between both fingers changed its angle enough, the user wants to rotate*/
            detectedType = GestureType.ROTATE;
        }

        return detectedType;
    }

    private void handleZoom(float p1X, float p1Y, float p2X, float p2Y) {
        if(!zoomEnable) {return;}
        float newDistance = distanceBetweenPoints(p1X, p1Y, p2X, p2Y);

        if(Float.isInfinite(lastZoomDistance)) {
            lastZoomDistance = newDistance;
        }else{
            if(Math.abs(newDistance - lastZoomDistance) > ZOOM_MIN_DELTA_IN_PX) {

                float differenceInDistance = newDistance - lastZoomDistance;
                lastZoomDistance = newDistance;

                float newZoomLevel = clampToBounds(MIN_ZOOM_LEVEL, MAX_ZOOM_LEVEL,
                        (zoomLevel + ((differenceInDistance >= 0) ? ZOOM_INCREMENT : -ZOOM_INCREMENT)));
                if (listener.onZoom((p1X + p2X) / 2f, (p1Y + p2Y) / 2f, newZoomLevel)){
                    zoomLevel = newZoomLevel;
                }
            }
        }
    }

    /**
     * Stored as given; the next zoom step starts from this value.
     */
    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    private void handleRotation(float p1X, float p1Y, float p2X, float p2Y) {
        if (!rotateEnable) {
            return;
        }
        // Angle in degrees within -180..180 as returned by atan2.
        double newAngle = Math.toDegrees(Math.atan2(p1Y - p2Y,p1X - p2X));
        if(Double.isInfinite(lastAngle)) {
            lastAngle = newAngle;
        }else{
            // lastAngle moves only when the delta exceeds 0.5 degrees, so a slow twist builds up.
            if(Math.abs(newAngle - lastAngle) > ROTATION_MIN_ANGLE_DELTA_IN_DEGREES) {
                double gestureAngle = newAngle - lastAngle;
                lastAngle = newAngle;
                float backRotation = clampTo360((float)gestureAngle);

                listener.onRotate((p1X + p2X) / 2f, (p1Y + p2Y) / 2f, backRotation);
            }
        }
    }

    private void handleTilt(float p1Y) {
        if(!tiltEnable) {return;}
        float activeCurrY = getActivePointerLastTouch().y;
        float newCurrY = p1Y;
        float deltaY = activeCurrY - newCurrY;
        if(Math.abs(deltaY) > TILT_MIN_DELTA_IN_PX) {
            tiltPercent = clampToBounds(0.0f, 100.0f, tiltPercent + ((deltaY >= 0) ? TILT_INCREMENT_IN_PERCENTS : -TILT_INCREMENT_IN_PERCENTS));
            listener.onTilt(tiltPercent);
        }
    }

    protected float getTiltPercent() {
        return tiltPercent;
    }

    public void setZoomEnable(boolean zoomEnable) {
        this.zoomEnable = zoomEnable;
    }

    public void setTiltEnable(boolean tiltEnable) {
        this.tiltEnable = tiltEnable;
    }

    /**
     * With rotation disabled the gesture is still detected as ROTATE, and it then ignores moves
     * until the next actionDown.
     */
    public void setRotateEnable(boolean rotateEnable) {
        this.rotateEnable = rotateEnable;
    }


    private enum GestureType {
        NONE,
        DRAG,
        TILT,
        ROTATE,
        ZOOM
    }

    public interface OnMultitouchGestureListener {
        void onDrag(float X, float Y, float DX, float DY);
        void onRotate(float X, float Y, float backRotation);
        boolean onZoom(float X, float Y, float zoomLevel);
        void onTilt(float tiltPercent);
        void onTap(float X, float Y);
        void onLongTap(float X, float Y);
    }
}
