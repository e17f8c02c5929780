/*
 * Derives a scale from a bounds rectangle and a fraction of the renderer, reading the renderer
 * size only when computeScale is called.
 */
package com.syrivel.infrastructure.android.view.opengl.command.scale;

import android.graphics.RectF;

import com.syrivel.infrastructure.android.view.map.utils.GeometryUtils;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;

public class ScreenAndBoundProportionalCalculator implements ScaleCalculator {

    private RenderStateWrapper rendererWrapper;
    private RectF bounds;
    private float rectScreenProportion;

    public ScreenAndBoundProportionalCalculator(RenderStateWrapper rendererWrapper, RectF bounds, float rectScreenProportion) {
        this.rendererWrapper = rendererWrapper;
        this.bounds = bounds;
        this.rectScreenProportion = rectScreenProportion;
    }

    @Override
    public float computeScale() {

        // Example: width 1000, height 2000 and proportion 0.8 give 800 and 1600, so the half-sizes
        // passed below are 400 and 800. Only the bounds' width and height are used, not its
        // position.
        float screenWidth = rendererWrapper.getRendererWidth() * rectScreenProportion;
        float screenHeight = rendererWrapper.getRendererHeight() * rectScreenProportion;

        float newScale = GeometryUtils.computeOptimalScale(rendererWrapper.getRendererWidth(), rendererWrapper.getRendererHeight(),
                bounds.width(), bounds.height(), screenWidth / 2, screenHeight / 2);
        return newScale;
    }
}
