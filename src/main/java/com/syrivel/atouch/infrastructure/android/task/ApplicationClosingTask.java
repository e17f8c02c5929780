/*
 * Contract for a task that closes the application, given a Context.
 */
package com.syrivel.atouch.infrastructure.android.task;

import android.content.Context;

public interface ApplicationClosingTask {

    void closeApplication(Context context);
}
