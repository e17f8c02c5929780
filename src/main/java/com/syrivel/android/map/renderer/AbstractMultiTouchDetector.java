/*
 * Tracks up to two touch pointers from Android MotionEvents and turns movement into one-finger or
 * two-finger callbacks for subclasses. onTouchEvent sends each masked action to a handler. Down
 * and pointer-down record pointer ids and first positions. Move finds the current positions by id,
 * calls handleSingleTouchMove or handleMultiTouchMove, and then stores those positions as the last
 * ones. A pointer id of -1 marks an empty slot. Static helpers supply distance, clamping and angle
 * math for gesture code.
 */
package com.syrivel.android.map.renderer;

import android.graphics.PointF;
import android.support.annotation.CallSuper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class AbstractMultiTouchDetector {
    /**
     * These PointF objects are reused and changed in place, and the getters return the same
     * instances, so callers see later updates.
     */
    private final PointF activePointerFirstTouch = new PointF(0, 0);
    private final PointF activePointerLastTouch = new PointF(0, 0);

    private final PointF secondPointerFirstTouch = new PointF(0, 0);
    private final PointF secondPointerLastTouch = new PointF(0, 0);

    /**
     * A value of -1 means no pointer is held in that slot; twoFingersDown checks both slots for
     * it.
     */
    private int activePointerId;
    private int secondPointerId;

    private long actionDownTime;

    public AbstractMultiTouchDetector() {
    }

    protected int getActivePointerId() {
        return activePointerId;
    }

    public int getSecondPointerId() {
        return secondPointerId;
    }

    protected boolean twoFingersDown() {
        return (activePointerId != -1 && secondPointerId != -1);
    }

    /**
     * Elapsed time is wall-clock time since the last ACTION_DOWN and keeps growing after release;
     * this is true once it exceeds the platform long-press timeout.
     */
    protected boolean longPress() {
        return (System.currentTimeMillis() - actionDownTime) > ViewConfiguration.getLongPressTimeout();
    }

    protected PointF getActivePointerFirstTouch() {
        return activePointerFirstTouch;
    }

    protected PointF getSecondPointerFirstTouch() {
        return secondPointerFirstTouch;
    }

    protected PointF getActivePointerLastTouch() {
        return activePointerLastTouch;
    }

    protected PointF getSecondPointerLastTouch() {
        return secondPointerLastTouch;
    }

    /**
     * Returns true for every event, so the whole gesture stream keeps arriving; actions not listed
     * here are ignored.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                actionDown(event);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                actionPointerDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                actionMove(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                actionPointerUp(event);
                break;

            case MotionEvent.ACTION_UP:
                actionUp(event);
                break;

            case MotionEvent.ACTION_CANCEL:
                actionCancel();
                break;

            default:
                break;
        }

        return true;
    }

    @CallSuper
    protected void actionDown(MotionEvent event) {
        actionDownTime = System.currentTimeMillis();

        int activeIndex = event.getActionIndex();
        activePointerId = event.getPointerId(activeIndex);

        activePointerFirstTouch.set(event.getX(activeIndex), event.getY(activeIndex));
        // Setting the last position equal to the first means the first move is measured from the
        // touch point.
        activePointerLastTouch.set(activePointerFirstTouch);

        // A fresh gesture starts with no second pointer.
        cancelSecondPointer();
    }

    private void cancelSecondPointer() {
        secondPointerId = -1;
        secondPointerFirstTouch.set(0, 0);
        secondPointerLastTouch.set(0, 0);
    }


    @CallSuper
    protected void actionPointerDown(MotionEvent event) {
        // Each new pointer overwrites the second slot, so with three fingers down only the newest
        // one is tracked.
        secondPointerId = event.getPointerId(event.getActionIndex());
        int secondIndex = event.findPointerIndex(secondPointerId);

        // If the index lookup fails, the slot is cleared instead of keeping a stale id.
        if (secondIndex != -1) {
            secondPointerFirstTouch.set(event.getX(secondIndex), event.getY(secondIndex));
        } else {
            cancelSecondPointer();
        }
    }

    private void actionMove(MotionEvent event) {
        float activePointerX, activePointerY;

        // Pointer indices can shift between events, so positions are looked up by id on every
        // move.
        int activePointerIndex = event.findPointerIndex(activePointerId);

        // Returning early leaves the last-touch positions unchanged.
        if (activePointerIndex == -1) {
            Log.d(getClass().getName(), "Emergency: 1st pointer index not found, cannot continue");
            return;
        }

        activePointerX = event.getX(activePointerIndex);
        activePointerY = event.getY(activePointerIndex);

        if (secondPointerId == -1) {
            handleSingleTouchMove(activePointerX, activePointerY);
        } else {
            int secondPointerIndex = event.findPointerIndex(secondPointerId);

            if (secondPointerIndex == -1) {
                Log.d(getClass().getName(), "Emergency: 2nd pointer index not found, cannot continue");
                return;
            }

            float secondPointerX = event.getX(secondPointerIndex);
            float secondPointerY = event.getY(secondPointerIndex);

            handleMultiTouchMove(activePointerX, activePointerY, secondPointerX, secondPointerY);

            // Last positions are written after the callback, so handlers can still read the
            // previous ones through the getters.
            secondPointerLastTouch.set(secondPointerX, secondPointerY);
        }

        activePointerLastTouch.set(activePointerX, activePointerY);
    }

    protected abstract void handleSingleTouchMove(float activePointerX, float activePointerY);
    protected abstract void handleMultiTouchMove(float activePointerX, float activePointerY, float secondPointerX, float secondPointerY);

    @CallSuper
    protected void actionPointerUp(MotionEvent event) {
        int pointerUpIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerUpIndex);

        // When the active pointer lifts, another pointer takes over: index 1 if index 0 lifted,
        // otherwise index 0. For example, with pointers at indices 0 and 1, lifting index 0 makes
        // the id at index 1 active.
        if (pointerId == activePointerId) {
            short directionIndicator;
            if (pointerUpIndex == 0) {
                directionIndicator = 1;
            } else {
                directionIndicator = 0;
            }

            activePointerId = event.getPointerId(directionIndicator);
        }

        // Any pointer-up clears the second slot, so a two-finger move ends when either finger
        // lifts.
        cancelSecondPointer();
    }

    @CallSuper
    protected void actionUp(MotionEvent event) {
        // Only the active id is reset here; the next ACTION_DOWN resets the remaining state.
        actionCancel();
    }

    @CallSuper
    private void actionCancel() {
        activePointerId = -1;
    }

    /**
     * Euclidean distance; for example, (0,0) and (3,4) give 5.
     */
    public static float distanceBetweenPoints(float firstX, float firstY, float secondX, float secondY) {
        return (float) Math.sqrt(
                Math.pow(firstX - secondX, 2) + Math.pow(firstY - secondY, 2)
        );
    }

    /**
     * The bounds may be given in either order; for example, value 12 with bounds 10 and 0 gives
     * 10.
     */
    public static float clampToBounds(float value, float boundA, float boundB) {
        return Math.max(Math.min(value, Math.max(boundA, boundB)), Math.min(boundA, boundB));
    }

    /**
     * Returns the change in direction, in radians, from the new line (ns to nf) to the old line (s
     * to f); each atan2 lies in (-π, π], so the difference lies in (-2π, 2π) and is not
     * normalized.
     */
    public static double angleBetweenLines(float fX, float fY, float sX, float sY, float nfX, float nfY, float nsX, float nsY) {
        double angle1 = Math.atan2(fY - sY, fX - sX);
        double angle2 = Math.atan2(nfY - nsY, nfX - nsX);

        return angle1 - angle2;
    }

    /**
     * Java's % keeps the sign of the dividend: -90 gives -90 + 360 = 270, and 450 gives 90.
     */
    public static float clampTo360(float angle) {
        // Negative angles are shifted up by a full turn after the modulo
        return (angle % 360) + ((angle < 0) ? 360 : 0);
    }
}
