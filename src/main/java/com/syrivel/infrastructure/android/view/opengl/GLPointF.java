/*
 * A mutable 2D point whose getX and getY pass the stored coordinates through a replaceable
 * IPointStrategy, while the untransformed getters return them raw. Equality, hashing, cloning and
 * toString use only the raw coordinates, so two points with different strategies can compare
 * equal.
 */
package com.syrivel.infrastructure.android.view.opengl;

import android.graphics.PointF;

import com.syrivel.infrastructure.android.view.opengl.transformation.IPointStrategy;
import com.syrivel.infrastructure.android.view.opengl.transformation.TransformationFactory;

public final class GLPointF
{
	private float x;
	private float y;
	/**
	 * Every point starts with the strategy from createNull, and reset puts that strategy back.
	 */
	private IPointStrategy	currentStrategy	= TransformationFactory.createNull();

	public GLPointF( float x, float y )
	{
		super();
		this.x = x;
		this.y = y;
	}

	/**
	 * Only the raw coordinates are copied, so the new point keeps the default strategy rather than
	 * the source point's strategy.
	 */
	public GLPointF(GLPointF mapPoint) {
		x = mapPoint.x;
		y = mapPoint.y;
	}

	public void reset() {
		x = 0;
		y = 0;
		currentStrategy = TransformationFactory.createNull();
	}

	public float getX()
	{
		return currentStrategy.computeX( x, y );
	}

	public void setX( float x )
	{
		this.x = x;
	}

	public float getY()
	{
		return currentStrategy.computeY( x, y );
	}

	/**
	 * Copies an android.graphics.PointF into the raw coordinates and leaves the strategy
	 * unchanged.
	 */
	public void set(PointF mapPoint) {
		x = mapPoint.x;
		y = mapPoint.y;
	}
	
	public float getUntransformedY()
	{
		return y;
	}
	
	
	public float getUntransformedX()
	{
		return x;
	}

	public void setY( float y )
	{
		this.y = y;
	}

	public void setPointStategy( IPointStrategy currentStrategy )
	{
		this.currentStrategy = currentStrategy;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits( x );
		result = prime * result + Float.floatToIntBits( y );
		return result;
	}

	@Override
	public boolean equals( Object obj )
	{
		if( this == obj )
			return true;
		if( obj == null )
			return false;
		if( getClass() != obj.getClass() )
			return false;
		GLPointF other = (GLPointF) obj;
		if( Float.floatToIntBits( x ) != Float.floatToIntBits( other.x ) )
			return false;
		if( Float.floatToIntBits( y ) != Float.floatToIntBits( other.y ) )
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		return "MapPoint [x=" + x + ", y=" + y + "]";
	}

	/**
	 * The clone gets the raw coordinates and the default strategy, not this point's strategy.
	 */
	@Override
	public GLPointF clone()
	{
		return new GLPointF(x, y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}


}
