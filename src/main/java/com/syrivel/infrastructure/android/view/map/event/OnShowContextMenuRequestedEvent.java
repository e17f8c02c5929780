/*
 * Event that carries a view and a context menu builder to a listener. It asks the listener to show
 * a context menu for that view, filled by the builder.
 */
package com.syrivel.infrastructure.android.view.map.event;

import android.view.View;

import com.syrivel.common.event.Event;
import com.syrivel.infrastructure.android.view.map.contextmenu.builder.ContextMenuBuilder;
import com.syrivel.infrastructure.android.view.map.listener.ContextMenuRequestListener;

public class OnShowContextMenuRequestedEvent implements Event<ContextMenuRequestListener> {
    private View view;
    private ContextMenuBuilder builder;

    public OnShowContextMenuRequestedEvent(View view, ContextMenuBuilder builder) {
        this.view = view;
        this.builder = builder;
    }

    /**
     * Only hands both objects over; when buildMenu runs is up to the listener.
     */
    public void sendTo(ContextMenuRequestListener listener) {
        listener.onContextMenuShowRequested(view, builder);
    }
}
