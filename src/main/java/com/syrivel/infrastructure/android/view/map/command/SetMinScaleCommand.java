/*
 * Command that computes a minimum zoom scale from the surface view's render size and the
 * provider's map size, then installs it on the view.
 */
package com.syrivel.infrastructure.android.view.map.command;

import com.syrivel.domain.command.Command;
import com.syrivel.infrastructure.android.view.map.shapeprovider.AllMapShapesProvider;
import com.syrivel.infrastructure.android.view.map.utils.GeometryUtils;
import com.syrivel.infrastructure.android.view.opengl.ShapeSurfaceView;

public class SetMinScaleCommand implements Command {

    private ShapeSurfaceView surfaceView;
    private AllMapShapesProvider shapeProvider;

    public SetMinScaleCommand(ShapeSurfaceView surfaceView, AllMapShapesProvider shapeProvider) {
        this.surfaceView = surfaceView;
        this.shapeProvider = shapeProvider;
    }

    @Override
    public void execute() {
       // Sizes are read when execute runs, so executing after the surface or map dimensions change
       // picks up the new values. The argument order is render width, render height, map width,
       // map height.
       float scale = GeometryUtils.computeOptimalScale(surfaceView.getRenderWidth(), surfaceView.getRenderHeight(),
                shapeProvider.getMapWidth(),
                shapeProvider.getMapHeight());
        surfaceView.setMinZoomScale(scale);
    }
}
