/*
 * Keeps a scroll moving after a fling. init turns the two fling velocities into per-tick pixel
 * steps. run adds those steps to a running offset, reports the start point plus that offset to the
 * listener, and reposts itself on the view every 30 ms until both steps reach zero. For the first
 * 90 ms after init the steps stay constant, and after that each tick shrinks them. init must be
 * called before the runnable is posted, because it resets the offset and the free-spin deadline.
 */
package com.syrivel.infrastructure.android.view.opengl;

import android.view.View;

public class ContinueScroll implements Runnable
{

	public static final int	VELOCITY_RATIO		= 20;
	private static final int MAX_DELTA			= 60;
	private static final float FRICTION_COEF	= 0.7f;
	private View handler;
	private int _signDeltaX;
	private int _absDeltaX;
	private int _signDeltaY;
	private int _absDeltaY;
	private long _freeSpinTime;
	
	private static final long FREE_SPIN_MILLIS 		= 90;
	private static final int SCROLL_REPEAT_INTERVAL = 30;
	
	private float _floatDeltaX;
	private float _floatDeltaY;

	private ContinueScrollListener listener;
	private float totalOffsetX;
	private float totalOffsetY;

	private float startPointX;
	private float startPointY;
	
	public ContinueScroll(ContinueScrollListener listener, View handler)
	{
		this.listener = listener;
		this.handler = handler;
	}
	
	public void init( int deltaX, int deltaY, float startX, float startY )
	{	
		// Integer division truncates, so a velocity of 1500 px/s gives a step of 75, which is
		// later capped to 60, and any velocity under 20 gives a step of 0, meaning no movement on
		// that axis.
		deltaX = deltaX / VELOCITY_RATIO;
		deltaY = deltaY / VELOCITY_RATIO;
	
		this.startPointX = startX;
		this.startPointY = startY;
		
		_signDeltaY = 0;

		if( deltaY > 0 )
		{
			_signDeltaY = 1;
		}
		else if( deltaY < 0 )
		{
			_signDeltaY = -1;
		}

		_absDeltaY = Math.abs( deltaY );

		_signDeltaX = 0;

		if( deltaX > 0 )
		{
			_signDeltaX = 1;
		}
		else if( deltaX < 0 )
		{
			_signDeltaX = -1;
		}

		_absDeltaX = Math.abs( deltaX );

		// The cap keeps very fast flings from moving more than 60 px in one tick.
		if( _absDeltaY > MAX_DELTA )
		{
			_absDeltaY = MAX_DELTA;
		}

		if( _absDeltaX > MAX_DELTA )
		{
			_absDeltaX = MAX_DELTA;
		}

		// Float copies carry the friction decay, so repeated multiplication is not lost to integer
		// truncation on every tick.
		_floatDeltaY = _absDeltaY;
		_floatDeltaX = _absDeltaX;

		_freeSpinTime = System.currentTimeMillis() + FREE_SPIN_MILLIS;

		totalOffsetX = 0;
		totalOffsetY = 0;
		
	}

	
	public void run()
	{
		// after the free spin period, slow down by friction (or linearly once the delta is small)
		if( System.currentTimeMillis() > _freeSpinTime )
		{

			// Large steps decay by 0.7 per tick (60, 42, 29, 20, 14, 9), then drop linearly by 2
			// (7, 5, 3, 1, then -1 clamped to 0).
			if( _absDeltaY <= 10 )
			{
				_absDeltaY -= 2;
			}
			else
			{
				_floatDeltaY *= FRICTION_COEF;
				_absDeltaY = (int) _floatDeltaY;
			}

			if( _absDeltaY < 0 )
			{
				_absDeltaY = 0;
			}

			if( _absDeltaX <= 10 )
			{
				_absDeltaX -= 2;
			}
			else
			{
				_floatDeltaX *= FRICTION_COEF;
				_absDeltaX = (int) _floatDeltaX;
			}

			if( _absDeltaX < 0 )
			{
				_absDeltaX = 0;
			}
		}

		// The repost is decided before this tick's movement is applied, so the tick that reaches
		// zero on both axes still reports once but schedules nothing more.
		if( _absDeltaY > 0 || _absDeltaX > 0 )
			handler.postDelayed( this, SCROLL_REPEAT_INTERVAL );

		// A positive velocity gives a negative distance, which is then subtracted, so the offset
		// grows in the fling's direction: a sign of 1 with a step of 20 adds 20 to the total.
		int distanceX = _signDeltaX == 1 ? -_absDeltaX : _absDeltaX;
		int distanceY = _signDeltaY == 1 ? -_absDeltaY : _absDeltaY;

		totalOffsetX -= distanceX;
		totalOffsetY -= distanceY;
		
		
		listener.onOffsetChanged(startPointX+totalOffsetX, startPointY+totalOffsetY);
	}

	
	public interface ContinueScrollListener
	{
		public void onOffsetChanged(float offsetX, float offsetY);
	}
}
