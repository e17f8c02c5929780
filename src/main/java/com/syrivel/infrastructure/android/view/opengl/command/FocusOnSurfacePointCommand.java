/*
 * Focuses the renderer on a point given directly, with no coordinate conversion, at a scale
 * supplied by a ScaleCalculator.
 */
package com.syrivel.infrastructure.android.view.opengl.command;

import com.syrivel.domain.command.Command;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;
import com.syrivel.infrastructure.android.view.opengl.command.scale.ScaleCalculator;

public class FocusOnSurfacePointCommand implements Command {


    private final RenderStateWrapper rendererWrapper;
    private final ScaleCalculator scaleToApply;
    private final float x;
    private final float y;

    public FocusOnSurfacePointCommand(RenderStateWrapper rendererWrapper, ScaleCalculator scaleToApply, float x, float y) {
        this.rendererWrapper = rendererWrapper;
        this.scaleToApply = scaleToApply;
        this.x = x;
        this.y = y;
    }

    @Override
    public void execute() {
        // The scale is computed only now, so a calculator that reads renderer size sees the size
        // current when the command runs.
        rendererWrapper.focusOn(x, y, scaleToApply.computeScale());
    }
}
