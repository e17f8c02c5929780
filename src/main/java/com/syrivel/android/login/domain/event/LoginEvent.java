package com.syrivel.android.login.domain.event;

/**
 * Define operations to implements a login event.
 */
public interface LoginEvent {
    //No method define in this interface, Event implement only to use a dedicated marker interface.
}
