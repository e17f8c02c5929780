/*
 * Posts a new OnLoginEvent on BaseEventBus so its subscribers can react to a login; the helper
 * holds no state.
 */
package com.syrivel.infrastructure.android.view.utils;

import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLoginEvent;

public class LoginUtils {
    /**
     * Post on bus login event
     */
    public static void postLoginEvent() {
        BaseEventBus.post(new OnLoginEvent());
    }
}
