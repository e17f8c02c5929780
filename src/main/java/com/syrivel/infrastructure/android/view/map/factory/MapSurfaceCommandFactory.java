/*
 * Creates Command objects that act on the map's OpenGL surface. They center the surface, set and
 * apply its minimum scale, set its padding to half the surface, and add or remove shapes and
 * marker shapes through the provider of all map shapes. Each method only constructs a new command
 * from its arguments and keeps no state. These map-specific commands are added on top of the
 * generic surface command factory it extends.
 */
package com.syrivel.infrastructure.android.view.map.factory;

import com.syrivel.domain.command.Command;
import com.syrivel.infrastructure.android.view.map.command.AddMarkerShapeCommand;
import com.syrivel.infrastructure.android.view.map.command.AddShapeCommand;
import com.syrivel.infrastructure.android.view.map.command.CenterMapCommand;
import com.syrivel.infrastructure.android.view.map.command.RemoveMarkerShapeCommand;
import com.syrivel.infrastructure.android.view.map.command.RemoveShapeCommand;
import com.syrivel.infrastructure.android.view.map.command.ScaleToMinScaleCommand;
import com.syrivel.infrastructure.android.view.map.command.SetHalfSurfacePaddingCommand;
import com.syrivel.infrastructure.android.view.map.command.SetMinScaleCommand;
import com.syrivel.infrastructure.android.view.map.shapeprovider.AllMapShapesProvider;
import com.syrivel.infrastructure.android.view.opengl.ShapeSurfaceView;
import com.syrivel.infrastructure.android.view.opengl.factory.SurfaceCommandFactory;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;

public class MapSurfaceCommandFactory extends SurfaceCommandFactory {

    public Command createCenterSurfaceCommand(ShapeSurfaceView surfaceView) {

        return new CenterMapCommand(surfaceView);
    }

    public Command createSetMinScaleCommand(ShapeSurfaceView surfaceView, AllMapShapesProvider allShapesProvider) {

        // Takes the all-shapes provider as well as the surface, unlike the scale-to-min command
        // below, which takes only the surface.
        return new SetMinScaleCommand(surfaceView, allShapesProvider);
    }

    public Command createScaleToMinScaleCommand(ShapeSurfaceView surfaceView) {

        return new ScaleToMinScaleCommand(surfaceView);
    }

    public Command createSetPaddingToHalfOfSurface(ShapeSurfaceView surfaceView) {

        return new SetHalfSurfacePaddingCommand(surfaceView);
    }

    public Command createAddShapeCommand(OpenGLShape shape, AllMapShapesProvider allShapesProvider) {

        return new AddShapeCommand(shape, allShapesProvider);
    }

    /**
     * The parameters arrive as provider then shape but are passed to RemoveShapeCommand as shape
     * then provider; keep this order when changing either signature.
     */
    public Command createRemoveShapeCommand(AllMapShapesProvider allMapShapesProvider, OpenGLShape closestTouchableShape) {

        return new RemoveShapeCommand(closestTouchableShape, allMapShapesProvider);
    }


    /**
     * Markers have their own add and remove commands, separate from plain shapes.
     */
    public Command createAddMarkerShapeCommand(OpenGLShape markerShape, AllMapShapesProvider allShapesProvider) {

        return new AddMarkerShapeCommand(markerShape, allShapesProvider);
    }

    /**
     * Same argument swap as createRemoveShapeCommand: the provider is first here, and the marker
     * shape is first in the command's constructor.
     */
    public Command createRemoveMarkerShapeCommand(AllMapShapesProvider allMapShapesProvider, OpenGLShape markerShape) {

        return new RemoveMarkerShapeCommand(markerShape, allMapShapesProvider);
    }
}
