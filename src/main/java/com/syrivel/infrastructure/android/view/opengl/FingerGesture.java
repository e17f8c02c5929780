/*
 * Turns raw touch events into drag, pinch-zoom, tap, double-tap and fling callbacks for a view.
 * processTouchEvent sends each event to the down, pointer-down, move or up handler, which switch
 * between dragging and zooming. It then passes the same event to a GestureDetector, which calls
 * back into onFling, onSingleTapConfirmed and onDoubleTap. A fling after a drag starts a
 * ContinueScroll from the last drag point, and its offsets come back through onOffsetChanged as
 * further drag updates. The zoom scale is kept in a matrix, so each pinch multiplies onto the
 * scale saved when that pinch began.
 */
package com.syrivel.infrastructure.android.view.opengl;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.utils.MotionEventUtils;

import java.util.EventListener;

public class FingerGesture extends GestureDetector.SimpleOnGestureListener implements ContinueScroll.ContinueScrollListener
{

	public static final float	MIN_DISTANCE_FOR_DRAGGING	= 5f;

	/**
	 * Mapping the point (1,1) through the scale-only matrix puts the current scale factor in the x
	 * component of the result.
	 */
	private static final float[] ORIGIN = new float[] {1, 1};
	private float[] zoomMatrixResult = new float[2];

	private float mStartDistance;
	private PointF mMiddlePoint		= new PointF();

	private float	currentScale	= 1f;
	private PointF dragStartPoint = new PointF();
	private boolean	isZooming;

	private Matrix savedMatrix	= new Matrix();
	private Matrix zoomMatrix = new Matrix();
	private View context;
	private FingerGestureListener listener;
	private GestureDetector gestureDetector;
	private ContinueScroll continueScroll;
	private PointF lastDragPoint = null;

	private boolean isDragging;
	private float minZoom = 0.5f;
	private boolean hasDragged = false;
	
	public FingerGesture(View context, FingerGestureListener listener)
	{
		this.context = context;
		this.listener = listener;
		this.gestureDetector = new GestureDetector(context.getContext(), this);
		this.continueScroll = new ContinueScroll(this, context);
	}

	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// lastDragPoint is set on a one-finger down and cleared when a pinch starts or a fling is
		// handled, so a fling after zooming, or a second fling, does not start an inertial scroll.
		if (lastDragPoint != null) {
			continueScroll.init((int)velocityX, (int)velocityY, lastDragPoint.x, lastDragPoint.y);
			context.post(continueScroll);
			lastDragPoint = null;
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}
	
	
	public void setScale(float scale)
	{
		currentScale = scale;
		if (currentScale < minZoom) {
			currentScale = minZoom;
		}
		zoomMatrix.set(savedMatrix);
		zoomMatrix.setScale(scale, scale);
	}


	
	public float getMinZoom() {
		return minZoom;
	}

	
	public void setMinZoom(float minZoom) {
		this.minZoom = minZoom;
	}


	public void postScale(float scale) {
		if(scale==currentScale) {
			return;
		}
		// The ratio is applied to the matrix saved at pinch start, so it multiplies the earlier
		// scale: a pinch begun at 2x that doubles the finger spacing gives 4x, then currentScale
		// is floored at minZoom.
		zoomMatrix.set(savedMatrix);
		zoomMatrix.postScale(scale, scale);
		zoomMatrix.mapPoints(zoomMatrixResult, ORIGIN);
		currentScale = zoomMatrixResult[0];
		if (currentScale < minZoom) {
			currentScale = minZoom;
		}
	}


	public boolean processTouchEvent(MotionEvent event)
	{
		if( event == null )
		{
			return false;
		}

		// Both up codes end any drag or zoom, and every non-null event also reaches the gesture
		// detector so taps and flings are still recognised.
		switch( MotionEventUtils.getFilteredEvent(event) )
		{
			case MotionEvent.ACTION_DOWN:
				processActionDown(event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				processPointerDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				processPointerMove(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				processPointerUp(event);
			
		}
		gestureDetector.onTouchEvent(event);
		// True tells the caller that the event belongs to a drag or zoom in progress.
		return isZooming || isDragging;
	}
	

	private void processActionDown(MotionEvent event)
	{
		// Only the first finger starts a drag, and its position stays the drag start passed to
		// every onDragging call in this gesture.
		if (event.getPointerCount()==1) {
			dragStartPoint.x = event.getX();
			dragStartPoint.y = event.getY();
			lastDragPoint = new PointF();
			isDragging = true;
			hasDragged = false;
		}
	}
	

	private void processPointerDown(MotionEvent event) {
		if (event.getPointerCount()==2) {
			mStartDistance = spacing(event);
			// A second finger within 10 px is ignored, so a near-zero start distance cannot be
			// used as a divisor later. Switching to zoom ends the drag and clears lastDragPoint.
			if(mStartDistance>10) {
				midPoint(mMiddlePoint, event);
				listener.onZoomStart(currentScale, mMiddlePoint);
				isZooming = true;
				lastDragPoint = null;
				isDragging = false;
				savedMatrix.set(zoomMatrix);
			}
		}
	}


	private void processPointerMove(MotionEvent event) {

		if (isZooming) {
			float spacing = spacing(event);
			// For example, a start spacing of 200 px and a current spacing of 300 px give a ratio
			// of 1.5. A single pointer returns spacing 0 and is skipped here.
			if( spacing > 10f )
			{
				float scale = spacing / mStartDistance;
				midPoint( mMiddlePoint, event );
				postScale(scale);
				listener.onScaleChanged(currentScale, mMiddlePoint);
			}

		} else if (isDragging) {
			// onDragStart fires once per gesture, on the first move, because hasDragged is cleared
			// on every first-finger down.
			if (!hasDragged) {
				listener.onDragStart(event.getX(), event.getY());
			}
			lastDragPoint.x = event.getX();
			lastDragPoint.y = event.getY();
			listener.onDragging(dragStartPoint.x, dragStartPoint.y, event.getX(), event.getY());
			hasDragged = true;
		} 
	
	}


	private void processPointerUp(MotionEvent event)
	{

		// Any lifted finger ends both modes, even if another finger stays down, so a pinch never
		// turns back into a drag without a new down.
		isZooming = false;
		isDragging = false;

	}

	
	private PointF midPoint(PointF point, MotionEvent event) {
		float x = event.getX( 0 ) + event.getX( 1 );
		float y = event.getY( 0 ) + event.getY( 1 );
		point.set( x / 2, y / 2 );
		return point;
	}
	

	private float spacing(MotionEvent event) {
		// Returning 0 for a single pointer lets the callers' greater-than-10 checks reject it.
		if( event.getPointerCount() < 2 )
		{
			return 0;
		}
		float x = event.getX( 0 ) - event.getX( 1 );
		float y = event.getY( 0 ) - event.getY( 1 );
		return (float) Math.sqrt( x * x + y * y );
	}

	
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		listener.onClick(e.getX(), e.getY());
		return true;
	}

	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onDoubleClick(e.getX(), e.getY());
		return true;
	}

	
    public interface FingerGestureListener extends EventListener {
    	public void onDoubleClick(float screenX, float screenY);
    	public void onClick(float screenX, float screenY);
    	public void onDragStart(float screenX, float screenY);
    	public void onDragging(float startDragScreenX, float startDragScreenY, float screenX, float screenY);
    	public void onScaleChanged(float scale, PointF pivot);
    	public void onZoomStart(float scale, PointF pivot);
    }

	
	@Override
	public void onOffsetChanged(float offsetX, float offsetY) {
		// Inertial offsets are reported as drag positions measured from the original drag start.
		// They are dropped while a new finger drag is active, although the scroll runnable keeps
		// reposting until its steps decay.
		if (!isDragging) {
			listener.onDragging(dragStartPoint.x, dragStartPoint.y, offsetX, offsetY);
		}
	}


	
}
