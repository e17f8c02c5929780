/*
 * Counts notifications for a context; the NULL instance reports zero for any context.
 */
package com.syrivel.atouch.domain.notification;

import android.content.Context;

public interface NotificationCounter {

    public static final NotificationCounter NULL = new NotificationCounter() {

        @Override
        public int count(Context context) {
            return 0;
        }
    };

    int count(Context context);
}
