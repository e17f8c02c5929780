/*
 * Stores a pivot point and passes it to the wrapper's setTranslationPivot on execution; the
 * coordinates are forwarded unchanged, with no conversion between coordinate spaces.
 */
package com.syrivel.infrastructure.android.view.opengl.command;

import com.syrivel.domain.command.Command;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;

public class SetTranslationPivotCommand implements Command {


    private RenderStateWrapper rendererWrapper;
    private float x;
    private float y;

    public SetTranslationPivotCommand(RenderStateWrapper rendererWrapper, float x, float y) {
        this.rendererWrapper = rendererWrapper;
        this.x = x;
        this.y = y;
    }

    @Override
    public void execute() {
        rendererWrapper.setTranslationPivot(x, y);
    }
}
