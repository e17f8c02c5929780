package com.syrivel.infrastructure.android.scheduler;

import android.content.Context;

import com.syrivel.infrastructure.android.scheduler.task.IPausableTask;

/**
 * In SequentialTaskScheduler, resumeTask counts the paused task as finished and moves on. runTasks
 * does nothing when no tasks are left.
 */
public interface ITaskScheduler {
    /**
     * Resume the previously paused task that called
     * {@link ITask.ITaskListener#onPause(IPausableTask)}
     * 
     * @param context
     */
    public void resumeTask(Context context);

    /**
     * Pauses a task while executing,{@link ITaskSchedulerListener} is then
     * advised
     * 
     * @param context
     *            : the current task context
     */
    public void pauseTask(Context context, IPausableTask pausableTask);

    /**
     * Run the scheduled tasks
     * 
     * @param context
     * @param listener
     */
    public void runTasks(Context context, ITaskSchedulerListener listener);
}
