/*
 * Startup task that initializes the push Client with the given context when run.
 */
package com.syrivel.atouch.plugin.pushnotification;

import android.content.Context;

import com.syrivel.atouch.infrastructure.android.task.StartupTask;

public class PushStartupTask implements StartupTask {

    @Override
    public void run(Context context) {

        Client.init(context);
    }
}
