/*
 * Command that, when executed, sets the surface view's current scale to the minimum scale the view
 * reports. That minimum is read at execution time, not at construction.
 */
package com.syrivel.infrastructure.android.view.map.command;

import com.syrivel.domain.command.Command;
import com.syrivel.infrastructure.android.view.opengl.ShapeSurfaceView;

public class ScaleToMinScaleCommand implements Command {

    private ShapeSurfaceView surfaceView;

    public ScaleToMinScaleCommand(ShapeSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void execute() {
        surfaceView.setScale(surfaceView.getMinScale());
    }
}
