/*
 * Contract for a task run after startup; its failure surfaces as
 * UnableToExecutePostStartupTaskException.
 */
package com.syrivel.atouch.infrastructure.android.task;

import android.content.Context;

public interface PostStartupTask {

    void run(Context context) throws UnableToExecutePostStartupTaskException;
}
