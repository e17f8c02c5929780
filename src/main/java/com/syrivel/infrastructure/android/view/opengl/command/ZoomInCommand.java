/*
 * Doubles the current scale while keeping the middle of the renderer in place, by delegating to a
 * screen-point focus command built through the factory.
 */
package com.syrivel.infrastructure.android.view.opengl.command;

import com.syrivel.domain.command.Command;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;
import com.syrivel.infrastructure.android.view.opengl.factory.SurfaceCommandFactory;

public class ZoomInCommand implements Command {

    private RenderStateWrapper rendererWrapper;
    private SurfaceCommandFactory surfaceCommandFactory;

    public ZoomInCommand(RenderStateWrapper rendererWrapper, SurfaceCommandFactory surfaceCommandFactory) {
        this.rendererWrapper = rendererWrapper;
        this.surfaceCommandFactory = surfaceCommandFactory;
    }


    @Override
    public void execute() {
        // Centre of the view, e.g. 1080 by 1920 gives 540 and 960.
        float x = rendererWrapper.getRendererWidth()/2;
        float y = rendererWrapper.getRendererHeight()/2;

        // Each run doubles whatever scale is current, so 1.5 becomes 3.0 and repeated zooms grow
        // geometrically; no cap is applied here.
        float newScale = rendererWrapper.getScale() * 2;
        Command command = surfaceCommandFactory.createFocusOnScreenPointCommand(rendererWrapper, newScale, x, y);
        command.execute();

    }
}
