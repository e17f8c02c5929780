package com.syrivel.infrastructure.android.view.opengl.strategy;

import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;

/**
 * Keeps the font at its base scale until all the texts of a shape show, then grows it with the zoom, up to a maximum.
 */
abstract class ZoomTextScalingStrategy implements TextScalingStrategy {

    private final float baseScale;
    private final float maxScale;

    ZoomTextScalingStrategy(float baseScale, float maxScale) {
        this.baseScale = baseScale;
        this.maxScale = maxScale;
    }

    @Override
    public float computeTextFontScale(RenderStateWrapper renderStateWrapper, int availableToRenderTextsCount, int allAvailableTextsCount, float lastVisibleTextScale) {
        // While some texts are still hidden the font stays at base; a non-positive last scale
        // would make the division meaningless.
        if (availableToRenderTextsCount < allAvailableTextsCount || lastVisibleTextScale <= 0) {
            return baseScale;
        }
        // Base 1, max 2, last visible at 2: zoom 3 gives 1.5, zoom 5 gives 2.5 capped to 2.
        float zoomedScale = baseScale * renderStateWrapper.getScale() / lastVisibleTextScale;
        return Math.max(baseScale, Math.min(maxScale, zoomedScale));
    }
}
