package com.syrivel.infrastructure.android.scheduler;

import com.syrivel.infrastructure.android.scheduler.task.IPausableTask;

/**
 * Generic task listener
 */
public interface ITaskSchedulerListener {
    /**
     * Called once all tasks have been executed successfully.
     */
    public void onComplete();

    /**
     * Call this to resume task if the task has been paused.
     */
    public void onTaskResume();

    /**
     * Call this to pause task if pausability of task has been set. Use
     * {@link SequentialTaskScheduler#pauseTask(android.content.Context, IPausableTask)}
     * to pause the current task
     */
    public void onTaskPaused(IPausableTask pausableTask);

    /**
     * Call this if application has expired (breaking task chain, notably for
     * demo version)
     */
    public void onApplicationExpired();

    /**
     * Call this if application memory has been exceeded (breaking task chain)
     */
    public void onMemoryExceeded();

    /**
     * Call this if a task has a crashed (breaking task chain)
     */
    public void onCrash(ITask.AbortionCause cause);

    /**
     * A no-op listener used by SequentialTaskScheduler until runTasks supplies one, so callbacks
     * never reach null. When the chain is empty, onComplete is never called.
     */
    public static ITaskSchedulerListener DEFAULT = new ITaskSchedulerListener() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onTaskResume() {
        }

        @Override
        public void onTaskPaused(IPausableTask pausableTask) {
        }

        @Override
        public void onApplicationExpired() {
        }

        @Override
        public void onMemoryExceeded() {
        }

        // The cause is CANCELED after a task aborts. It is TASK_EXECUTION when execute throws an
        // exception other than an expiry or memory exception.
        @Override
        public void onCrash(ITask.AbortionCause cause) {
        }
    };
}
