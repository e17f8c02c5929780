/*
 * Builds the surface commands, passing the render state wrapper and arguments straight into each
 * constructor without checks or conversion. It holds no fields, so one instance can serve all
 * callers. The zoom commands receive the factory itself, and their execute creates and runs a
 * screen-point focus command through createFocusOnScreenPointCommand, so changing that method
 * changes zooming too.
 */
package com.syrivel.infrastructure.android.view.opengl.factory;

import com.syrivel.domain.command.Command;
import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;
import com.syrivel.infrastructure.android.view.opengl.command.CenterOnSurfacePointCommand;
import com.syrivel.infrastructure.android.view.opengl.command.FocusOnScreenPointCommand;
import com.syrivel.infrastructure.android.view.opengl.command.FocusOnSurfacePointCommand;
import com.syrivel.infrastructure.android.view.opengl.command.RestoreStateCommand;
import com.syrivel.infrastructure.android.view.opengl.command.SetTranslationPivotCommand;
import com.syrivel.infrastructure.android.view.opengl.command.TranslateCommand;
import com.syrivel.infrastructure.android.view.opengl.command.ZoomInCommand;
import com.syrivel.infrastructure.android.view.opengl.command.ZoomOutCommand;
import com.syrivel.infrastructure.android.view.opengl.command.scale.ScaleCalculator;

public class SurfaceCommandFactory {

    /**
     * Coordinates here are screen positions; the returned command converts them through the
     * wrapper before focusing.
     */
    public Command createFocusOnScreenPointCommand(RenderStateWrapper rendererWrapper, float newScale, float x, float y) {
        return new FocusOnScreenPointCommand(rendererWrapper, newScale, x, y);
    }

    /**
     * Passing this ties zoom in to this factory's focus command, so a subclass overriding
     * createFocusOnScreenPointCommand also alters zooming.
     */
    public Command createZoomInCommand(RenderStateWrapper rendererWrapper) {
        return new ZoomInCommand(rendererWrapper, this);
    }

    public Command createZoomOutCommand(RenderStateWrapper rendererWrapper) {
        return new ZoomOutCommand(rendererWrapper, this);
    }

    public Command createRestoreStateCommand(RenderStateWrapper rendererWrapper, IBundle savedInstanceState) {
        return new RestoreStateCommand(rendererWrapper, savedInstanceState);
    }

    /**
     * Unlike the screen variant, x and y reach focusOn unconverted, and the scale comes from the
     * calculator at execution time.
     */
    public Command createFocusOnSurfacePointCommand(RenderStateWrapper rendererWrapper, ScaleCalculator scaleCalculator, float x, float y) {
        return new FocusOnSurfacePointCommand(rendererWrapper, scaleCalculator, x, y);
    }

    public Command createCenterSurfacePoint(RenderStateWrapper rendererWrapper, float x, float y) {
        return new CenterOnSurfacePointCommand(rendererWrapper, x, y);
    }

    public Command createSetTranslatePivot(RenderStateWrapper rendererWrapper, float x, float y) {
        return new SetTranslationPivotCommand(rendererWrapper, x, y);
    }

    /**
     * The two values are handed to translateTo unchanged.
     */
    public Command createTranslateCommand(RenderStateWrapper rendererWrapper, float translateDistX, float translateDistY) {
        return new TranslateCommand(rendererWrapper, translateDistX, translateDistY);
    }
}
