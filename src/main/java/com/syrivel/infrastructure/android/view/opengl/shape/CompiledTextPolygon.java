/*
 * Draws one polygon and its text labels, all taken from a CompiledShapeProvider. A single instance
 * moves between polygons through setCurrentShapeIndex. draw fills the polygon from the provider's
 * prebuilt buffers and counts how many labels the current zoom allows. It then gets a font scale
 * from a TextScalingStrategy chosen by screen density and stacks the labels vertically around the
 * provider's anchor point. shapeProvider and text must be set before draw. translate, rotate and
 * scale do nothing because the geometry comes from the provider.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.view.map.shapeprovider.CompiledShapeProvider;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;
import com.syrivel.infrastructure.android.view.opengl.strategy.HighDPIStrategy;
import com.syrivel.infrastructure.android.view.opengl.strategy.LowDPIStrategy;
import com.syrivel.infrastructure.android.view.opengl.strategy.TextScalingStrategy;
import com.syrivel.infrastructure.android.view.opengl.text.GLText;
import com.syrivel.infrastructure.android.view.opengl.util.OpenGLUtil;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public class CompiledTextPolygon implements OpenGLShape {

	private CompiledShapeProvider shapeProvider;
	private int currentShapeIndex;
	private GLText text;
    private boolean visible = true;
    private final TextScalingStrategy textScalingStrategy;
    public final float fontHeightPaddingRatioCorrection;


    public CompiledTextPolygon(Context context){
        // Densities above 320 dpi use HighDPIStrategy, and 320 or below use LowDPIStrategy.
        if(context.getResources().getDisplayMetrics().densityDpi > 320)
            textScalingStrategy = new HighDPIStrategy();
        else
            textScalingStrategy = new LowDPIStrategy();
        // The resource integer is a percentage: 85 becomes 0.85.
        fontHeightPaddingRatioCorrection = context.getResources().getInteger(R.integer.map_font_height_correction_ratio) / 100f;
    }

	private void drawPolygon(GL10 gl) {
		Buffer vertices = shapeProvider.getVertixBuffer(currentShapeIndex);
		int indiciesCount = shapeProvider.getIndicesCount(currentShapeIndex);
		Buffer indiciesBuffer = shapeProvider.getIndicesBuffer(currentShapeIndex);

		OpenGLUtil.setColor(gl, shapeProvider.getShapeColor(currentShapeIndex));
        gl.glEnable(GL10.GL_LINE_SMOOTH);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glDrawElements(GL10.GL_TRIANGLES, indiciesCount, GL10.GL_UNSIGNED_SHORT, indiciesBuffer);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisable(GL10.GL_LINE_SMOOTH);
	}

	@Override
	public void draw(GL10 gl, RenderStateWrapper renderStateWrapper) {
        if(!visible) return;

        drawPolygon(gl);

        // Labels appear in order. Only the leading ones whose minimum scale lies below the current
        // scale are drawn.
        int availableToRenderTextsCount = getVisibleTextCount(renderStateWrapper.getScale());
        int allAvailableTextsCount = shapeProvider.getTextCount(currentShapeIndex);
        // Minimum scale of the last label in the list, however many labels are visible, passed to
        // the strategy.
        final float lastVisibleTextScale = shapeProvider.getMinTextScale(currentShapeIndex, allAvailableTextsCount - 1);

        float fontScale = textScalingStrategy.computeTextFontScale(renderStateWrapper, availableToRenderTextsCount, allAvailableTextsCount, lastVisibleTextScale);
        // The parity and the half count decide which label sits in the middle of the stack.
        boolean evenTextCount = availableToRenderTextsCount % 2 == 0;
        float[] offsetsX = shapeProvider.getTextOffsetsX(currentShapeIndex);
        float [] offsetsY = shapeProvider.getTextOffsetsY(currentShapeIndex);
        int halfTextCount = availableToRenderTextsCount / 2;
        float textMedianXPos = shapeProvider.getTextAnchorX(currentShapeIndex);
        float textMedianYPos = shapeProvider.getTextAnchorY(currentShapeIndex);
        short originalTextWidth, originalTextHeight;
        float computedTextXPos, computedTextYPos;
        String drawedText;
        for(int textIndex = 0; textIndex != availableToRenderTextsCount; ++textIndex){
            drawedText = shapeProvider.getTextContent(currentShapeIndex, textIndex);
            originalTextHeight = shapeProvider.getTextHeight(currentShapeIndex, textIndex);
            originalTextWidth = shapeProvider.getTextWidth(currentShapeIndex, textIndex);

            // Width and height are scaled by fontScale and truncated to short before centering.
            computedTextXPos = computeTextXPos(renderStateWrapper, textIndex, textMedianXPos, offsetsX[textIndex]
                    , (short) (originalTextWidth * fontScale));
            computedTextYPos = computeTextYPos(renderStateWrapper, textIndex, textMedianYPos, availableToRenderTextsCount, evenTextCount, offsetsY, halfTextCount
                    , (short) (originalTextHeight * fontScale), fontScale, fontHeightPaddingRatioCorrection);

            float yLabelRenderingOffset = shapeProvider.getShapeTop(currentShapeIndex);
            float xLabelRenderingOffset = shapeProvider.getShapeLeft(currentShapeIndex);
            OpenGLUtil.drawText(gl, renderStateWrapper, this.text, drawedText, computedTextXPos, computedTextYPos, yLabelRenderingOffset, xLabelRenderingOffset, fontScale);
        }
	}

    private static float computeTextXPos(RenderStateWrapper renderState, int textIndex, float currentTextMedianXPos, float textXPosOffset
            , short drawnTextWidth){
        // Scale 2, anchor 100, offset 5 and width 40 give 200 + 5 - 20 = 185. Integer division
        // means a width of 41 also subtracts 20.
        return (renderState.getScale() * currentTextMedianXPos) + textXPosOffset - (drawnTextWidth / 2);
    }

    private static float computeTextYPos(RenderStateWrapper renderState, int textIndex, float currentTextMedianYPos
            , int availableToRenderTextsCount, boolean evenTextCount, float[] offsetsY, int halfTextCount
            , short originalTextHeight, float fontScale, float fontHeightPaddingRatioCorrection){
        float computedTextYPos = 0f;

        // A single label is offset by half its scaled height.
        if(availableToRenderTextsCount == 1){// es que solo hay uno
            computedTextYPos = originalTextHeight / 2;
        } else {
            // Adds the offsets between this label and the middle one, then applies fontScale and
            // the correction. Three labels, all offsets 10, scale and correction 1, height 12:
            // index 0 gives 10 + 5 = 15, so y = -15 + 12 = -3. Index 1 gives 5, so y = 7. Index 2
            // gives 15.
            float currentPercentOfYOffset = sumArrayValueRange(textIndex, halfTextCount, offsetsY) * fontScale * fontHeightPaddingRatioCorrection;
            if(! evenTextCount){//la margen tope tambien queda afectada, sino el central queda desplazada
                currentPercentOfYOffset += ((offsetsY[halfTextCount] * fontHeightPaddingRatioCorrection) / 2) * fontScale;
            } else if(textIndex > halfTextCount) {//para los textos por debajo del central hay que agregarle la margen tambien ( porque al empezar a acumular desde el pasado en los textos "normales" la ultima no la acumula )
                currentPercentOfYOffset += (offsetsY[textIndex] * fontHeightPaddingRatioCorrection) * fontScale;
            }

            // Labels after the middle move by a positive offset. The middle label and those before
            // it move by the negative offset plus their own corrected height.
            if(textIndex > halfTextCount)
                computedTextYPos = currentPercentOfYOffset;
            else if( textIndex <= halfTextCount)
                computedTextYPos = currentPercentOfYOffset * (-1) + originalTextHeight * fontHeightPaddingRatioCorrection;
        }
        // The offset is added to the anchor y after the anchor is multiplied by the render scale.
        return renderState.getScale() * currentTextMedianYPos + computedTextYPos;
    }

    /**
     * Stops at the first label whose minimum scale is not exceeded. With minimums [1, 2, 4] and
     * scale 3 this returns 2, and with scale 5 it returns 3.
     */
    private int getVisibleTextCount (float scale) {
        int count =0;
        while ((count != shapeProvider.getTextCount(currentShapeIndex)) && (scale > shapeProvider.getMinTextScale(currentShapeIndex, count))) {
            count++;
        }
        return count;
    }

    @Override
    public boolean isVisible(RenderStateWrapper renderStateWrapper){
        return renderStateWrapper.getRenderedBounds().contains(shapeProvider.getCachedPolygonBounds(currentShapeIndex))
                || shapeProvider.getCachedPolygonBounds(currentShapeIndex).intersect(renderStateWrapper.getRenderedBounds());
	}

    /**
     * Sums from startIndex toward endIndex and leaves endIndex out, so equal indices give 0. (3,
     * 1) sums a[3] + a[2], and (0, 2) sums a[0] + a[1].
     */
    private static float sumArrayValueRange(int startIndex, int endIndex, float[] array){
        int currentSumIndex;
        float accumulatedValue = 0f;
        if(startIndex > endIndex){
            currentSumIndex = startIndex;
            while(currentSumIndex > endIndex) {
                accumulatedValue += array[currentSumIndex];
                --currentSumIndex;
            }
        } else {
            currentSumIndex = startIndex;
            while(currentSumIndex < endIndex) {
                accumulatedValue += array[currentSumIndex];
                ++currentSumIndex;
            }
        }
        return accumulatedValue;
    }

	public void setCurrentShapeIndex(int currentShapeIndex) {
		this.currentShapeIndex = currentShapeIndex;
	}

	@Override
	public void init(GL10 glUnused) {
	}

	@Override
	public void rotate(float degree) {
	}

	public GLText getText() {
		return text;
	}

	public void setText(GLText text) {
		this.text = text;
	}

	@Override
	public void translate(float x, float y) {
	}

	@Override
	public void scale(float changeFactorScale) {
	}

	public CompiledShapeProvider getShapeProvider() {
		return shapeProvider;
	}

	public void setShapeProvider(CompiledShapeProvider shapeProvider) {
		this.shapeProvider = shapeProvider;
	}

	@Override
	public boolean hitTest(float x, float y) {
		// A hit means the point lies inside the polygon's cached bounding box, not inside the
		// exact outline.
		return this.shapeProvider.getCachedPolygonBounds(currentShapeIndex).contains(x, y);
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
