/*
 * Builds a context menu by inflating one menu resource and then applying queued commands to it, in
 * the order the queue hands them out.
 */
package com.syrivel.infrastructure.android.view.map.contextmenu.builder;

import android.view.ContextMenu;
import android.view.MenuInflater;

import com.syrivel.domain.menu.ContextMenuCommand;

import java.util.Queue;

public class ContextMenuCommandBuilder implements ContextMenuBuilder {
    private Queue<ContextMenuCommand> commands;
    private int idMenuLayout;

    public ContextMenuCommandBuilder(Queue<ContextMenuCommand> commands, int idMenuLayout) {
        this.commands = commands;
        this.idMenuLayout = idMenuLayout;
    }

    @Override
    public void buildMenu(ContextMenu contextMenu, MenuInflater menuInflater) {
        menuInflater.inflate(idMenuLayout, contextMenu);
        // Polling removes each command, so the queue is empty afterwards and a second buildMenu
        // call on the same queue runs no commands. Commands run after inflation so they can find
        // the inflated items.
        while (!commands.isEmpty()) {
            commands.poll().execute(contextMenu);
        }
    }
}
