/*
 * Creates the two scale strategies, either a constant value or one derived from renderer size and
 * a bounds rectangle. It holds no state, so one instance can be shared.
 */
package com.syrivel.infrastructure.android.view.opengl.factory;

import android.graphics.RectF;

import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;
import com.syrivel.infrastructure.android.view.opengl.command.scale.ScaleCalculator;
import com.syrivel.infrastructure.android.view.opengl.command.scale.ScreenAndBoundProportionalCalculator;
import com.syrivel.infrastructure.android.view.opengl.command.scale.SimpleScale;

public class ScaleCalculatorFactory {

    public ScaleCalculator createSimpleScale(float expectedScale) {
        return new SimpleScale(expectedScale);
    }

    /**
     * The rectangle reference and proportion are stored, not evaluated here; the scale is worked
     * out later when the calculator is asked.
     */
    public ScaleCalculator createScreenAndBoundProportionalCalculator(RenderStateWrapper rendererWrapper, RectF rectF, float rectScreenProportion) {
        return new ScreenAndBoundProportionalCalculator(rendererWrapper, rectF, rectScreenProportion);
    }


}
