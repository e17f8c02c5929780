/*
 * Forwards a stored point to the wrapper's translateTo when executed. The values are fixed at
 * construction with no setters, so a gesture that moves further needs a new command rather than
 * reusing this one.
 */
package com.syrivel.infrastructure.android.view.opengl.command;

import com.syrivel.domain.command.Command;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;

public class TranslateCommand implements Command {

    private RenderStateWrapper rendererWrapper;

    private float currentPointX;
    private float currentPointY;


    public TranslateCommand(RenderStateWrapper rendererWrapper, float currentPointX, float currentPointY) {
        this.rendererWrapper = rendererWrapper;
        this.currentPointX = currentPointX;
        this.currentPointY = currentPointY;
    }


    @Override
    public void execute() {
        rendererWrapper.translateTo(currentPointX, currentPointY);
    }
}
