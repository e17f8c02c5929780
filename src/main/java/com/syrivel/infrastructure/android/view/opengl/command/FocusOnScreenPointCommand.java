/*
 * Turns a screen position into the wrapper's other coordinate space, then focuses the renderer
 * there at a fixed scale. The conversion runs inside execute, so it uses renderer state at run
 * time, not at construction.
 */
package com.syrivel.infrastructure.android.view.opengl.command;

import com.syrivel.domain.command.Command;
import com.syrivel.infrastructure.android.view.opengl.GLPointF;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;

public class FocusOnScreenPointCommand implements Command {

    private RenderStateWrapper rendererWrapper;
    private float newScale;
    private float x;
    private float y;

    public FocusOnScreenPointCommand(RenderStateWrapper rendererWrapper, float newScale, float x, float y) {
        this.rendererWrapper = rendererWrapper;
        this.newScale = newScale;
        this.x = x;
        this.y = y;
    }

    /**
     * Builds a fresh point and lets the wrapper rewrite it in place; the call's return is ignored,
     * so the point carries whatever the wrapper wrote.
     */
    private GLPointF getPointOfScreenFromPool(float screenX, float screenY) {
        GLPointF point = new GLPointF(screenX, screenY);
        rendererWrapper.convertCoordinateFromScreenPoint(point);
        return point;
    }

    @Override
    public void execute() {
        GLPointF pointOfScreenFromPool = getPointOfScreenFromPool(x, y);
        rendererWrapper.focusOn(pointOfScreenFromPool.getX(), pointOfScreenFromPool.getY(), newScale);
    }
}
