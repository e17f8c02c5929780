/*
 * Command that passes one OpenGL shape to the map shape provider's marker collection when it runs.
 * Both references are captured at construction, and nothing happens until execute is called.
 */
package com.syrivel.infrastructure.android.view.map.command;

import com.syrivel.domain.command.Command;
import com.syrivel.infrastructure.android.view.map.shapeprovider.AllMapShapesProvider;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;

public class AddMarkerShapeCommand implements Command {

    private OpenGLShape openGLShape;
    private AllMapShapesProvider shapeProvider;

    public AddMarkerShapeCommand(OpenGLShape openGLShape, AllMapShapesProvider shapeProvider) {
        this.openGLShape = openGLShape;
        this.shapeProvider = shapeProvider;
    }

    @Override
    public void execute() {
        shapeProvider.addMarkerShape(openGLShape);
    }
}
