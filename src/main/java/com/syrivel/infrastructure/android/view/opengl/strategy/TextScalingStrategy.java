package com.syrivel.infrastructure.android.view.opengl.strategy;

import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;

/**
 * Computes the font scale of the booth labels for the current zoom.
 */
public interface TextScalingStrategy {

    /**
     * @param renderStateWrapper           current render state (zoom)
     * @param availableToRenderTextsCount  number of the shape's texts visible at this zoom
     * @param allAvailableTextsCount       number of the shape's texts
     * @param lastVisibleTextScale         zoom from which the shape's last text shows
     * @return the scale to apply to the font
     */
    float computeTextFontScale(RenderStateWrapper renderStateWrapper, int availableToRenderTextsCount, int allAvailableTextsCount, float lastVisibleTextScale);
}
