/*
 * Wraps one call that hands a saved bundle back to the render state wrapper, so restoring goes
 * through the same Command interface as the other surface operations.
 */
package com.syrivel.infrastructure.android.view.opengl.command;

import com.syrivel.domain.command.Command;
import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;

public class RestoreStateCommand implements Command {

    private RenderStateWrapper rendererWrapper;
    private IBundle savedInstanceState;

    public RestoreStateCommand(RenderStateWrapper rendererWrapper, IBundle savedInstanceState) {
        this.rendererWrapper = rendererWrapper;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void execute() {
        rendererWrapper.restoreState(savedInstanceState);
    }
}
