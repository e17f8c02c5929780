/*
 * Command that removes its final shape from the provider's non-marker shape set when executed. It
 * mirrors what the add-shape command registers for the same shape and provider.
 */
package com.syrivel.infrastructure.android.view.map.command;

import com.syrivel.domain.command.Command;
import com.syrivel.infrastructure.android.view.map.shapeprovider.AllMapShapesProvider;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;

public class RemoveShapeCommand implements Command {

    private final OpenGLShape shape;
    private final AllMapShapesProvider shapeProvider;

    public RemoveShapeCommand(OpenGLShape shape, AllMapShapesProvider shapeProvider) {
        this.shape = shape;
        this.shapeProvider = shapeProvider;
    }


    @Override
    public void execute() {
        shapeProvider.removeOtherShape(shape);
    }
}
