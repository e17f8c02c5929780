/*
 * Deferred call that recenters the given shape surface view when executed. The view reference is
 * fixed at construction, so one instance can be executed repeatedly.
 */
package com.syrivel.infrastructure.android.view.map.command;

import com.syrivel.domain.command.Command;
import com.syrivel.infrastructure.android.view.opengl.ShapeSurfaceView;

public class CenterMapCommand implements Command {

    private ShapeSurfaceView surfaceView;

    public CenterMapCommand(ShapeSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void execute() {
        surfaceView.centerSurface();
    }
}
