/*
 * Event telling listeners whether a ViewGroup is now visible to the user. Both values are set once
 * in the constructor.
 */
package com.syrivel.atouch.infrastructure.android.application.event;

import android.view.ViewGroup;

public class OnLocalVisibilityChangedEvent {

    private ViewGroup viewGroup;
    private boolean isVisibleToUser;

    /**
     * The flag comes first and the view group second, the reverse of the field order.
     */
    public OnLocalVisibilityChangedEvent(boolean isVisibleToUser, ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        this.isVisibleToUser = isVisibleToUser;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }
}
