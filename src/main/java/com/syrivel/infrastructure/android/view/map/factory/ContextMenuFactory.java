/*
 * Turns a queue of context-menu commands and a context-menu resource id into a
 * ContextMenuCommandBuilder. The queue is passed on as given.
 */
package com.syrivel.infrastructure.android.view.map.factory;

import com.syrivel.domain.menu.ContextMenuCommand;
import com.syrivel.infrastructure.android.view.map.contextmenu.builder.ContextMenuBuilder;
import com.syrivel.infrastructure.android.view.map.contextmenu.builder.ContextMenuCommandBuilder;

import java.util.Queue;

public class ContextMenuFactory {

    public ContextMenuBuilder createContextMenuBuilderWithCommand(Queue<ContextMenuCommand> commands, int contextMenuResId) {

        return new ContextMenuCommandBuilder(commands, contextMenuResId);
    }
}
