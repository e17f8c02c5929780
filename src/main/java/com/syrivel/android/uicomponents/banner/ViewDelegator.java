/*
 * Wraps one Android View and forwards each IView call to it: adding it to a group, applying a
 * behavior with an XML node, and registering it on the event bus.
 */
package com.syrivel.android.uicomponents.banner;

import android.view.View;
import android.view.ViewGroup;

import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.plist.XMLNode;

@Deprecated public class ViewDelegator implements IView<View> {

    private final View view;

    @Override public void addTo(final IViewGroup<View> group) {

        group.add(this.view);
    }

    @Override
    public void apply(final IViewBehavior<View> behavior, final XMLNode node) {
        behavior.apply(this.view, node);
    }

    @Override public void register(final ViewGroup vg) {

        // The vg argument is not used; the wrapped view, not this delegator, is what gets
        // registered.
        BaseEventBus.register(this.view);
    }

    public ViewDelegator(final View view) {
        this.view = view;
    }
}
