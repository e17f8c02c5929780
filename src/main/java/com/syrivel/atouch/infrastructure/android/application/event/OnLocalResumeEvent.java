/*
 * Event holding the ViewGroup that a resume notification applies to; the field is package-visible
 * and set by the constructor.
 */
package com.syrivel.atouch.infrastructure.android.application.event;

import android.view.ViewGroup;

public class OnLocalResumeEvent {

    ViewGroup viewGroup;

    public OnLocalResumeEvent(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public ViewGroup getViewGroup() { return viewGroup; }

}
