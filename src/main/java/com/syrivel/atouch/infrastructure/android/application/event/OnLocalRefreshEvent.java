/*
 * Event holding the ViewGroup that a refresh notification applies to; the field is package-visible
 * and set by the constructor.
 */
package com.syrivel.atouch.infrastructure.android.application.event;

import android.view.ViewGroup;

public class OnLocalRefreshEvent {

    ViewGroup viewGroup;

    public OnLocalRefreshEvent(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public ViewGroup getViewGroup() { return viewGroup; }

}
