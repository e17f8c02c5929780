/*
 * Contract for a task that can be paused, given the application context and a task listener.
 */
package com.syrivel.infrastructure.android.scheduler.task;

import android.content.Context;

import com.syrivel.infrastructure.android.scheduler.ITask;

public interface IPausableTask {
    void pause(Context applicationContext, ITask.ITaskListener listener);
}
