/*
 * Controls panning and zooming of the rendered surface and turns them into point transforms. It
 * owns a RenderState and a stack strategy built from a scale strategy and a translation strategy.
 * Scaling, translating and centering update both the state, which keeps offsets in surface units,
 * and the strategies, which keep offsets in screen pixels; each then recomputes the visible bounds
 * and notifies listeners. Pinch zoom expects setScaleOrigin before setScale(float), and drags
 * expect setTranslationPivot before translateTo. The state is saved to and restored from an
 * IBundle.
 */
package com.syrivel.infrastructure.android.view.opengl;

import android.graphics.RectF;

import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.ISerializableFactory;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.opengl.transformation.IPointStrategy;
import com.syrivel.infrastructure.android.view.opengl.transformation.ScaleStrategy;
import com.syrivel.infrastructure.android.view.opengl.transformation.TransformationFactory;
import com.syrivel.infrastructure.android.view.opengl.transformation.TranslationStrategy;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

public class RenderStateWrapper {

    public static final String PARCEL_KEY_STATE = "com.syrivel.infrastructure.android.view.map.RendererState";
	private ScaleStrategy scaleStrategy;
	private TranslationStrategy translationStrategy;
	private float originX;
	private float originY;
	private GLPointF midPoint = new GLPointF(0,0);
	private RectF renderedBounds = new RectF();
	private float translationOriginX;
	private float translationOriginY;
	private float scaleStartOffsetX;
	private float scaleStartOffsetY;
	private float translationPivotY;
	private float translationPivotX;
	private List<OnChangedListener> strategyListeners = new ArrayList<OnChangedListener>();
	private IPointStrategy currentStrategy;
	/**
	 * A minimum of 0 sets no floor until setMinScale is called.
	 */
	private Float minScale = 0F;
	private RenderState state;
	
	public RenderStateWrapper() {
		super();
		this.translationStrategy = (TranslationStrategy) TransformationFactory.createTranslate(0, 0);
		this.scaleStrategy = (ScaleStrategy) TransformationFactory.createScaleStrategy(1);
		this.currentStrategy = TransformationFactory.createStackStrategy( scaleStrategy, translationStrategy );
		this.state = new RenderState();
	}

	
	public Float getMinScale() {
		return minScale;
	}
	
	public int getSurfaceHeight() {
		return state.getSurfaceHeight();
	}

	public void setSurfaceHeight(int surfaceHeight) {
		state.setSurfaceHeight(surfaceHeight);
		updateRenderedBounds();
	}
	

	public int getSurfaceWidth() {
		return state.getSurfaceWidth();
	}

	
	public void setSurfaceWidth(int surfaceWidth) {
		state.setSurfaceWidth( surfaceWidth);
		updateRenderedBounds();
	}

	
	public void addStrategyListener(OnChangedListener listener) {
		strategyListeners.add(listener);
	}
	
	
	public void setScaleOrigin(float focusX, float focusY)
	{
		// The focus point is stored in surface units, using the scale at gesture start, together
		// with the start offsets, so computeOffset can keep that surface point under the fingers.
		this.originX = focusX / state.getScale();
		this.originY = focusY / state.getScale();
		this.scaleStartOffsetX = state.getOffsetX();
		this.scaleStartOffsetY = state.getOffsetY();
	}
	
	
	public void setScale(float scale, float x, float y) {
		// A scale below the minimum is ignored rather than clamped, so state, strategies and
		// listeners stay unchanged.
		if (scale<minScale) {
			return;
		}
		midPoint.setX( x );
		midPoint.setY( y );
		state.setScale(scale);
		// computeOffset must run after the state holds the new scale, because both it and
		// setOffsetStrategy read that scale.
		computeOffset();
		setScaleStrategy(scale);
		updateRenderedBounds();
		notifyListeners();
	}


	private void setScaleStrategy(float scale) {
		scaleStrategy.setScale( scale );  
	}
	
	
	public void setScale(float scale) {
		setScale( scale, originX, originY );
	}

	
	private void notifyListeners() {
		for (OnChangedListener listener : strategyListeners) {
			listener.onStrategyChanged();
		}
	}

	
	public float getScale() {
		return state.getScale();
	}

	
	public float getSmallerScale()
	{
		// Halves the scale but not below minScale: 3 gives 1.5, while a minScale of 2 turns 1.5
		// into 2.
		float result = state.getScale() / 2;
		if( result < minScale )
		{
			result = minScale;
		}
		return result;
	}

	
	public IPointStrategy getCurrentStrategy()
	{
		return currentStrategy;
	}
	

	public PointF getCoordinateFromScreenPoint(float screenX, float screenY)
	{
		PointF result = new PointF();
		// Screen to surface: divide by scale, then subtract the offset. With scale 2 and offset
		// -50, screen x 100 maps to 50 + 50 = 100.
		result.x = screenX / state.getScale() - state.getOffsetX();
		result.y = screenY / state.getScale() - state.getOffsetY();
		return result;
	}


	public void convertCoordinateFromScreenPoint( GLPointF point )
	{
		// point.getX() goes through the point's own strategy, so the transformed value is read and
		// the converted result is written back as the raw coordinate.
		point.setX(point.getX()/ state.getScale() - state.getOffsetX());
		point.setY(point.getY()/ state.getScale() - state.getOffsetY());
	}
	
	
	private void computeOffset()
	{
		// The pixel offset equals start offset times scale plus focus minus origin times scale.
		// Starting at offset 0 with origin 100, zooming to 2 at focus 100 gives 0 + 100 - 200 =
		// -100 px, or -50 in surface units, so surface point 100 stays at screen 100.
		setOffset( scaleStartOffsetX * state.getScale() + ( midPoint.getX() - ( originX * state.getScale() ) ), scaleStartOffsetY * state.getScale() + ( midPoint.getY() - ( originY * state.getScale() ) ) );
	}
	

	private void updateRenderedBounds() {
		// The visible rectangle is in surface units: its top-left corner is the negated offset and
		// its size is the renderer size divided by the scale. Offset -50, scale 2 and width 800
		// give left 50 and right 450.
		renderedBounds.top = -state.getOffsetY();
		renderedBounds.left = -state.getOffsetX();
		renderedBounds.bottom = renderedBounds.top + state.getRendererHeight() / state.getScale();
		renderedBounds.right = renderedBounds.left + state.getRendererWidth() / state.getScale();
	}

	
	public RectF getRenderedBounds() {
		return renderedBounds;
	}


	public void translateTo( float x, float y )
	{
		// The new offset is absolute: the offset captured at the pivot plus the finger's movement
		// since the pivot.
		setOffset( translationOriginX + ( x - translationPivotX ), translationOriginY + ( y - translationPivotY ) );
		updateRenderedBounds();
		notifyListeners();
	}
	
	
	private void setOffset( float x, float y )
	{
		setOffsetStrategy( x, y );

	}

	
	private void setOffsetStrategy(float x, float y) {
		// The strategy keeps pixels and the state keeps surface units, converted with the scale in
		// the state at this moment.
		this.translationStrategy.setOffsetX( x ).setOffsetY( y );
		state.setOffsetX(x / state.getScale());
		state.setOffsetY(y / state.getScale());
	}

	
	public void setTranslationPivot(float x, float y) {
		// The current pixel offset becomes the origin, so a new drag continues from where the
		// surface already is.
		setTranslationOrigin( translationStrategy.getOffsetX(), translationStrategy.getOffsetY() );
		this.translationPivotX = x;
		this.translationPivotY = y;
		
	}

	
	public void setTranslationOrigin(float x, float y) {
		this.translationOriginX = x;
		this.translationOriginY = y;
	}

	
	public void focusOn(float x, float y, float scale)
	{
		// Zooms around the last stored origin, clamped to minScale, then recentres, so the final
		// view depends only on x, y and the scale.
		setScale( scale < minScale ? minScale : scale );
		centerOnSurfacePoint(x, y);
	}

	
	public void centerOnSurfacePoint(float x, float y) {
		// Integer division comes before the conversion to float, so a width of 801 gives 400. Zero
		// pivot and origin make the offset exactly -x*scale + half, which puts surface point x at
		// the renderer centre.
		float halfWidth = getRendererWidth() / 2;
		float halfHeight = getRendererHeight() / 2;
		setTranslationPivot( 0, 0 );
		setTranslationOrigin( 0, 0 );
		translateTo( -x * state.getScale() + halfWidth, -y * state.getScale() + halfHeight);
	}


	public void onInit(int width, int height)
	{
		setRendererWidth( width );
		setRendererHeight( height );
		// Pushes the state's scale and offsets into the strategies after the size setters, which
		// may have rebuilt pending saved offsets.
		setState(state);
		state.markAsInit();
	}


	public void reset()
	{
		state.reset();
		notifyListeners();
		// An initialised state gets its sizes and strategies reapplied after its offset and scale
		// are reset.
		if(state.isInit()) {
			onInit(getRendererWidth(), getRendererHeight());
		}
	}


	public int getRendererWidth()
	{
		return state.getRendererWidth();
	}


	public void setRendererWidth( int width )
	{
		state.setRendererWidth(width);
	}


	public int getRendererHeight()
	{
		return state.getRendererHeight();
	}


	public void setRendererHeight( int height )
	{
		state.setRendererHeight(height);
	}


	public void saveState(IBundle out) {
        out.putSerializable(PARCEL_KEY_STATE, state);
	}


	public void restoreState(IBundle in) {
        state = in.getSerializable(PARCEL_KEY_STATE, new ISerializableFactory<RenderState>() {
        	
			@Override
			public RenderState create() {
				// The factory supplies the existing state object rather than a new one; setState
				// then pushes whatever is returned into the strategies.
				return state;
			}
		});        
        setState(state);
	}


	private void setState(RenderState state) {
		this.state = state;
		setScaleStrategy(state.getScale());
		setOffsetStrategy(state.getOffsetX()*state.getScale(), state.getOffsetY()*state.getScale());
		updateRenderedBounds();
		notifyListeners();
	}


	public void setMinScale(Float minScale)
	{
		this.minScale = minScale;
	}


	public void setPadding( float vertical, float horizontal )
	{
		// Vertical comes first in the arguments but is stored second; both values are only stored
		// here.
		state.setPaddingHorizontal(horizontal);
		state.setPaddingVertical(vertical);
		
	}


	public void centerSurface() {
		// Centres on the middle of the surface, using integer division of its width and height.
		centerOnSurfacePoint( state.getSurfaceWidth() / 2, state.getSurfaceHeight() / 2 );
	}
	
	
	public boolean isReady() {
		return state!=null;
	}
	
	public boolean isInit() {
		return state!=null && state.isInit();
	}


	public void restoreSavedOffset() {
		// Turns the state's surface-unit offsets back into pixels by multiplying by the scale,
		// then writes them into the translation strategy.
		setOffsetStrategy(state.getOffsetX()*state.getScale(), state.getOffsetY()*state.getScale());
	}
	
	
	public interface OnChangedListener extends EventListener {
    	public void onStrategyChanged();
    }
	
}
