/*
 * Draws a text label on a DynamicShape and reads the shape's bounds at each draw, so the label
 * follows the shape. The text scale is fixed at construction from the screen density. The
 * horizontal position is worked out in screen pixels from the current render scale, and
 * OpenGLUtil.drawText then draws the text.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import android.content.Context;
import android.util.DisplayMetrics;

import com.syrivel.domain.map.shape.DynamicShape;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;
import com.syrivel.infrastructure.android.view.opengl.text.GLText;
import com.syrivel.infrastructure.android.view.opengl.util.OpenGLUtil;

import javax.microedition.khronos.opengles.GL10;

public class TextOpenGLShape implements OpenGLShape {

    private GLText textFont;
    private String text;
    private boolean visible = true;
    private float yOffset;
    private final DynamicShape shape;
    private final float textScale;

    public TextOpenGLShape(GLText textFont, String text, DynamicShape shape, float yOffset, Context context, float textScale, float largeDeviceTextScale) {
        this.textFont = textFont;
        this.text = text;
        this.shape = shape;
        this.yOffset = yOffset;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Densities above DENSITY_XHIGH (320 dpi) use largeDeviceTextScale; anything at or below
        // it, including exactly 320, uses textScale.
        this.textScale = (displayMetrics.densityDpi > DisplayMetrics.DENSITY_XHIGH) ? largeDeviceTextScale : textScale;
    }


    @Override
    public void init(GL10 gl) {
    }

    @Override
    public void draw(GL10 gl, RenderStateWrapper renderState) {
        if (visible) {
            float textScale = this.textScale;
            float centerShapeYInMapCoordinate = shape.getBounds().centerY();
            float leftShapeXInMapCoordinate = shape.getBounds().left;
            int textWidth = textFont.getTextLength(text);
            float textBaseLine = centerShapeYInMapCoordinate;
            // Half the shape width in screen pixels minus half the text width, measured from the
            // shape's left edge; e.g. left 10, centerX 20, scale 2 and text width 16 give (20 -
            // 10) * 2 - 8 = 12.
            float leftTextInScreenCoordinate = (shape.getBounds().centerX() - leftShapeXInMapCoordinate) * renderState.getScale() - textWidth/2;
            float textYInGlCoordinate = yOffset;

            OpenGLUtil.drawText(gl, renderState, textFont, text, leftTextInScreenCoordinate, textYInGlCoordinate, textBaseLine, leftShapeXInMapCoordinate, textScale);
        }
    }

    @Override
    public boolean isVisible(RenderStateWrapper renderState) {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void translate(float x, float y) {
    }

    @Override
    public void scale(float scale) {
    }

    @Override
    public void rotate(float radians) {
    }

    @Override
    public boolean hitTest(float x, float y) {
        return false;
    }
}
