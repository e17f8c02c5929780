/*
 * Contract for a task run with a Context and declaring no checked exceptions.
 */
package com.syrivel.atouch.infrastructure.android.task;

import android.content.Context;

public interface ApplicationStartupTask {

    void run(Context context);
}
