/*
 * Template for scheduler tasks: execute runs the subclass's doExecute, logs completion, then calls
 * the listener's onFinish. If doExecute throws, both the log and onFinish are skipped.
 */
package com.syrivel.infrastructure.android.scheduler.task;

import android.content.Context;

import com.syrivel.android.core.logger.Logger;
import com.syrivel.infrastructure.android.scheduler.ITask;

public abstract class AbstractTask implements ITask {

    private static Logger LOGGER = Logger.getLogger();

    @Override
    public final void execute(Context ctx, ITaskListener listener) {
        doExecute(ctx, listener);
        LOGGER.d("TASK DONE " + this);
        listener.onFinish(ctx);
    }

    protected abstract void doExecute(Context ctx, ITaskListener listener);
}
