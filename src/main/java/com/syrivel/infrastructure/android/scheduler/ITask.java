package com.syrivel.infrastructure.android.scheduler;

import android.content.Context;

import com.syrivel.infrastructure.android.scheduler.task.IPausableTask;

/**
 * Use this interface to implement your {@link ITask}
 */
public interface ITask {
    /**
     * Generic task listener:<br/>
     * {@link #onFinish(Context)} : finish the task<br/>
     * {@link #onAbort()} : abort the task<br/>
     * {@link #onResume()} : resume the task once paused (see also
     * {@link IPausableTask}).<br/>
     * {@link #onPause(IPausableTask)} : pause the running task.
     */
    public interface ITaskListener {
        /**
         * Call this on success
         * 
         * @param context
         *            : a valid context (needed to perform task in parallele)
         */
        public void onFinish(Context context);

        /**
         * Call this to abort task (at your own risk). For example: timeout,
         * user cancel.
         */
        public void onAbort();

        /**
         * Call this to resume task (at your own risk).
         */
        public void onResume();

        /**
         * Call this to pause task (at your own risk). If your execution is
         * within a loop it's preferable to implement {@link IPausableTask}
         * 
         * @param pausableTask
         *            : contains required method to put the task on halt state
         */
        public void onPause(IPausableTask pausableTask);
    }

    /**
     * SequentialTaskScheduler sends CANCELED when a task calls onAbort, and TASK_EXECUTION when
     * execute throws an exception other than the expiry or memory ones.
     */
    public enum AbortionCause {
        CANCELED, TASK_EXECUTION, MEMORY, APP_EXPIRED
    }

    /**
     * A no-op listener that can be passed instead of null, so tasks can call their callbacks
     * without checking.
     */
    public static ITaskListener DEFAULT_LISTENER = new ITaskListener() {
        // DEFAULT PROVIDE DO NOTHING, THIS IN ORDER TO AVOID NPE
        @Override
        public void onPause(IPausableTask pausableTask) {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onFinish(Context context) {
        }

        @Override
        public void onAbort() {
        }
    };

    /**
     * The default empty task to avoid chaining NPE
     */
    public static ITask DEFAULT = new ITask() {
        // This task calls no listener method. In a SequentialTaskScheduler the chain therefore
        // stops at this task, and no completion callback is sent.
        @Override
        public void execute(Context context, ITaskListener listener) {
        }
    };

    /**
     * The job to perform.
     * 
     * @param context
     *            : must be a valid context object in order to perform task in
     *            parallel
     * @param listener
     *            : the used listener (see also {@link ITaskListener} for more
     *            information
     */
    public void execute(Context context, ITaskListener listener);
}
