/*
 * Base for Android context menus that defer their commands: executeCommand only queues a command,
 * and show later asks the subclass for a builder over that queue, wraps it with the owner view in
 * a show-request event and pushes the event on the bus. Subclasses supply the builder and the
 * command factory.
 */
package com.syrivel.infrastructure.android.view.map.contextmenu;

import android.view.View;

import com.syrivel.common.event.Event;
import com.syrivel.common.event.EventBus;
import com.syrivel.domain.menu.ContextMenu;
import com.syrivel.domain.menu.ContextMenuCommand;
import com.syrivel.domain.menu.ContextMenuCommandFactory;
import com.syrivel.infrastructure.android.view.map.contextmenu.builder.ContextMenuBuilder;
import com.syrivel.infrastructure.android.view.map.factory.ViewEventFactory;

import java.util.LinkedList;
import java.util.Queue;

public abstract class AndroidContextMenu<T extends ContextMenuCommandFactory> implements ContextMenu<T> {
    /**
     * FIFO queue despite its name; commands keep the order in which they were added.
     */
    private Queue<ContextMenuCommand> commandStack = new LinkedList<>();
    private ViewEventFactory eventFactory;
    private EventBus eventBus;
    private View owner;

    public AndroidContextMenu(ViewEventFactory eventFactory, EventBus eventBus, View owner) {
        this.eventFactory = eventFactory;
        this.eventBus = eventBus;
        this.owner = owner;
    }

    @Override
    public void executeCommand(ContextMenuCommand command) {
        commandStack.add(command);
    }

    @Override
    public void show() {
        ContextMenuBuilder builder = createBuilder();
        Event event = eventFactory.createOnShowContextMenuRequestEvent(owner, builder);
        eventBus.push(event);
    }

    abstract public ContextMenuBuilder createBuilder();

    /**
     * Returns the live queue, not a copy.
     */
    protected Queue<ContextMenuCommand> buildCommandQueue(){
        return commandStack;
    }
}
