/*
 * Command that, when executed, adds its captured shape to the provider's non-marker shape set. It
 * is the counterpart of the marker-adding command for the same provider.
 */
package com.syrivel.infrastructure.android.view.map.command;

import com.syrivel.domain.command.Command;
import com.syrivel.infrastructure.android.view.map.shapeprovider.AllMapShapesProvider;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;

public class AddShapeCommand implements Command {

    private OpenGLShape openGLShape;
    private AllMapShapesProvider shapeProvider;

    public AddShapeCommand(OpenGLShape openGLShape, AllMapShapesProvider shapeProvider) {
        this.openGLShape = openGLShape;
        this.shapeProvider = shapeProvider;
    }


    @Override
    public void execute() {
        // A null provider makes execution a silent no-op instead of a NullPointerException.
        if (shapeProvider != null) {
            shapeProvider.addOtherShape(openGLShape);
        }
    }
}
