/*
 * Contract for code that takes a push payload with a Context and answers with a boolean.
 */
package com.syrivel.atouch.plugin.pushnotification.plugin;

import android.content.Context;
import android.os.Bundle;

public interface PushNotificationPlugin {
    boolean handle(Context context, Bundle payload);
}
