/*
 * Holds the saveable view state of the rendered surface: offset and scale, padding, and surface
 * and renderer sizes. serialize converts each offset to offset minus half the visible extent in
 * surface units. deserialize keeps those values pending until the renderer width or height is
 * nonzero, then rebuilds the offsets from the current renderer size and scale. The same visible
 * region is therefore restored even if the renderer size changed in between.
 */
package com.syrivel.infrastructure.android.view.opengl;

import com.syrivel.domain.map.utils.ISerializable;
import com.syrivel.domain.map.utils.SerializeStream;

public class RenderState implements ISerializable
{

	private float offsetX = 0;
	private float offsetY = 0;
	private boolean isInit = false;
	private float scale = 1f;

	private float mapPaddingHorizontal;
	private float mapPaddingVertical;
	private int surfaceHeight;
	private int surfaceWidth;
	private Float savedCenterX;
	private Float savedCenterY;
	private int rendererWidth;
	private int rendererHeight;

	
	public void markAsInit() {
		isInit = true;
	}
	
	
	public boolean isInit() {
		return isInit;
	}

	
	
	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public float getScale() {
		return scale;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public float getSurfacePaddingHorizontal() {
		return mapPaddingHorizontal;
	}

	public float getSurfacePaddingVertical() {
		return mapPaddingVertical;
	}


	public void setPaddingHorizontal(float mapPaddingHorizontal) {
		this.mapPaddingHorizontal = mapPaddingHorizontal;
	}

	public void setPaddingVertical(float mapPaddingVertical) {
		this.mapPaddingVertical = mapPaddingVertical;
	}
	
	
	public void setSurfaceWidth(int surfaceWidth) {
		this.surfaceWidth = surfaceWidth;
	}
	
	public void setSurfaceHeight(int surfaceHeight) {
		this.surfaceHeight = surfaceHeight;
	}
	
	
	private void restoreSavedOffset() {
		if (savedCenterX!=null && getRendererWidth()!=0) {
			// For example, a saved value of -300 with renderer width 800 and scale 2 gives a
			// visible width of 400 and an offset of -300 + 200 = -100. Each axis is restored once
			// and then cleared, so later size changes leave panned offsets alone.
			offsetX = (savedCenterX+(getRendererWidth()/scale)/2);
			savedCenterX = null;
		}
		if (savedCenterY != null && getRendererHeight()!=0) {
			offsetY = (savedCenterY+(getRendererHeight()/scale)/2);
			savedCenterY = null;
		}
	}
	
	
	public void serialize(SerializeStream out) {
		// Offset 100 with renderer width 800 and scale 2 gives 100 - 200 = -100. These fields stay
		// set after writing, so a later renderer size change on this object recomputes the offsets
		// from them.
		savedCenterX = offsetX-((rendererWidth/scale)/2);
		savedCenterY = offsetY-((rendererHeight/scale)/2);
		out.writeFloat(savedCenterX);
		out.writeFloat(savedCenterY);
		out.writeFloat(scale);
		out.writeFloat(mapPaddingHorizontal);
		out.writeFloat(mapPaddingVertical);
		out.writeInt(getSurfaceWidth());
		out.writeInt(getSurfaceHeight());
	}


	
	/**
	 * Values are read in the same order serialize writes them. Offsets are rebuilt here only if
	 * renderer sizes are already known; otherwise the renderer size setters rebuild them later.
	 */
	public void deserialize(SerializeStream in ) {
		savedCenterX = in.readFloat();
		savedCenterY = in.readFloat();
		scale = in.readFloat();
		mapPaddingHorizontal  = in.readFloat();
		mapPaddingVertical  = in.readFloat();
		setSurfaceWidth(in.readInt());
		setSurfaceHeight(in.readInt());
		markAsInit();
		restoreSavedOffset();
	}
	
	
	public void setRendererWidth(int width) {
		this.rendererWidth = width;
		restoreSavedOffset();
	}
	
	public int getRendererWidth() {
		return rendererWidth ;
	}


	public void setRendererHeight(int height) {
		this.rendererHeight = height;
		restoreSavedOffset();
	}

	public int getRendererHeight() {
		return rendererHeight;
	}


	public int getSurfaceWidth() {
		return surfaceWidth;
	}


	public int getSurfaceHeight() {
		return surfaceHeight;
	}


	
	/**
	 * Only offset and scale are reset; sizes, padding, the init flag and any pending saved values
	 * are kept.
	 */
	public void reset() {
		offsetX = 0;
		offsetY = 0;
		scale = 1;
	}
	
	

}
