/*
 * Wraps recentring the render state on one surface point as a Command; the point is fixed at
 * construction, so each execution targets the same spot.
 */
package com.syrivel.infrastructure.android.view.opengl.command;

import com.syrivel.domain.command.Command;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;

public class CenterOnSurfacePointCommand implements Command {

    private final RenderStateWrapper rendererWrapper;
    private final float x;
    private final float y;

    public CenterOnSurfacePointCommand(RenderStateWrapper rendererWrapper, float x, float y) {
        this.rendererWrapper = rendererWrapper;
        this.x = x;
        this.y = y;
    }

    @Override
    public void execute() {
        rendererWrapper.centerOnSurfacePoint(x, y);
    }
}
