/*
 * Static helpers for the GL map renderer: they place and bound anchored labels, unpack an ARGB int
 * into the GL colour, and draw text. drawText maps the point through the render state's current
 * point strategy, then turns it into GL coordinates.
 */
package com.syrivel.infrastructure.android.view.opengl.util;

import android.graphics.RectF;

import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;
import com.syrivel.infrastructure.android.view.opengl.text.GLText;
import com.syrivel.infrastructure.android.view.opengl.transformation.IPointStrategy;

import javax.microedition.khronos.opengles.GL10;

public class OpenGLUtil {
	
	public enum Anchor {
		/**
		 * Anchors an entity to its bottom center.<br/>
		 * 
		 */
		BOTTOM_CENTER,

		/**
		 * Anchors an entity in its center.
		 * 
		 */
		CENTER,

		/**
		 * Anchors an entity to its top center.<br/>
		 * 
		 */
		TOP_CENTER
	}
	
	public static PointF getAnchoredCenter(PointF original, Anchor anchor, float height, float zoomFactor) {
		// The point is cloned, so the caller's original is never changed.
		PointF point = original.clone();
		// Only BOTTOM_CENTER moves the point; any other anchor gets an unchanged copy. For
		// example, y=100, height=20 and zoomFactor=2 give y=82.
		if (anchor == Anchor.BOTTOM_CENTER) {
			point.y = point.y - (height);
			point.y = point.y + zoomFactor;
		}
		return point;
	}
	
	public static RectF getAnchoredBounds(PointF point, RectF textBounds) {
		float height = textBounds.height() / 2;
		// Keeps the text's horizontal extent and centres it vertically on point.y. A bounds height
		// of 30 gives point.y±15.
		return new RectF(textBounds.left, point.y - height, textBounds.right, point.y + height);
	}
	
	public static void setColor(GL10 gl, int color) {
		// The shift is arithmetic, so masking with 0xFF is what keeps each channel in 0..255. For
		// example, 0x80FF0000 gives alpha 128/255 (about 0.5), red 1, green 0 and blue 0.
		float alpha = (float) ((color >> 24) & 0xFF);
		float r = ((color >> 16) & 0xFF);
		float g = ((color >> 8) & 0xFF);
		float b = (color & 0xFF);
		gl.glColor4f(r / 255f, g / 255f, b / 255f, alpha / 255f);
	}

	public static void drawText(GL10 gl, RenderStateWrapper renderStateWrapper, GLText renderedText, String text, float offsetX, float offsetY, float y, float x, float scale) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, renderedText.font.textureID);

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		IPointStrategy transformation = renderStateWrapper.getCurrentStrategy();

		renderedText.setScale(scale);
		// The transformed y is subtracted from the renderer height, which flips top-down screen y
		// into GL's bottom-up y. Note that the caller passes y before x.
		renderedText.printAt(gl, text, transformation.computeX(x, y) + offsetX, renderStateWrapper.getRendererHeight() - transformation.computeY(x, y) - offsetY);

		// Blending and texturing are switched off again so that later untextured drawing is not
		// affected.
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
