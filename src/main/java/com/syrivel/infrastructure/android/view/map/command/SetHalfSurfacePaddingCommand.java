/*
 * Command that sets the surface view's padding from half of its render dimensions, read when
 * execute runs.
 */
package com.syrivel.infrastructure.android.view.map.command;

import com.syrivel.domain.command.Command;
import com.syrivel.infrastructure.android.view.opengl.ShapeSurfaceView;

public class SetHalfSurfacePaddingCommand implements Command {

    private ShapeSurfaceView surfaceView;

    public SetHalfSurfacePaddingCommand(ShapeSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void execute() {
        // Example: a 1080×1920 render passes 960 (half the height) as the first argument and 540
        // (half the width) as the second.
        float verticalPadding = surfaceView.getRenderWidth() / 2f;
        float horizontalPadding = surfaceView.getRenderHeight() / 2f;
        surfaceView.setSurfacePadding(horizontalPadding, verticalPadding);
    }
}
