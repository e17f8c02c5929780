package com.syrivel.infrastructure.android.scheduler;

import android.content.Context;

import com.syrivel.android.core.logger.Logger;
import com.syrivel.infrastructure.android.scheduler.exception.ApplicationHasExpiredException;
import com.syrivel.infrastructure.android.scheduler.exception.ApplicationMemoryExceededException;
import com.syrivel.infrastructure.android.scheduler.task.IPausableTask;

import java.util.ArrayList;

/**
 * Use this inside thread (runnable's or async task's)
 * 
 * <pre>
 * SequentialTaskScheduler scheduler = new SequentialTaskScheduler();
 * scheduler.addTask(task1)
 * .addTask(task2)
 * .addTask(task3);
 * 
 * scheduler.runTasks(getApplicationContext(), aListener);
 * ...
 * 
 * Tasks must implement:
 * {@link ITask#execute(Context, com.syrivel.infrastructure.android.scheduler.ITask.ITaskListener)}
 * </pre>
 */
public class SequentialTaskScheduler implements ITask.ITaskListener, ITaskScheduler {
    private ArrayList<ITask> tasks;
    private ITaskSchedulerListener listener;

    private int nbTasks;
    private int nbTasksLeft;

    public SequentialTaskScheduler() {
        tasks = new ArrayList<ITask>();
        listener = ITaskSchedulerListener.DEFAULT;
    }

    /**
     * Add a new task at the end of the current chain (if you want it
     * to be executed eventually)
     * 
     * @return this scheduler, for chaining
     */
    public SequentialTaskScheduler addTask(ITask task) {
        tasks.add(task);

        nbTasks++;
        // Adding a task resets the remaining count, so the next run starts again from the first
        // task.
        nbTasksLeft = nbTasks;
        return this;
    }

    /**
     * Call this to run your current tasks stack previously created, may perform
     * them in another Thread created elsewhere be sure to make your tasks
     * thread safe.
     * 
     * @param context
     *            Use the context of the current activity/service/application
     * @param listener
     *            : notified of completion, pauses, resumes and errors
     */
    public void runTasks(Context context, final ITaskSchedulerListener listener) {
        // This listener replaces the previous one for every later callback.
        this.listener = listener;

        // With no tasks left, nothing runs and onComplete is not sent.
        if (!isComplete()) {
            runNextTask(context);
        }
    }

    private void runNextTask(Context context) {
        // The specific catches must stay ahead of Exception, which would otherwise take them. A
        // later task started synchronously through onFinish throws inside this try as well.
        try {
            // This is the first unfinished task: with 3 tasks and 1 finished, nbTasksLeft is 2 and
            // index 1 runs.
            ITask currentTask = tasks.get(nbTasks - nbTasksLeft);
            currentTask.execute(context, this);
        } catch (ApplicationHasExpiredException e) {
            listener.onApplicationExpired();
        } catch (ApplicationMemoryExceededException e) {
            listener.onMemoryExceeded();
        } catch (Exception e) {
            Logger.getLogger().w(SequentialTaskScheduler.class, "Unable to run next task", e);
            listener.onCrash(ITask.AbortionCause.TASK_EXECUTION);
        }
    }

    /**
     * Don't call it except if you're not using the {@link ITask.ITaskListener}
     * interface (in order to decrement the number of left tasks)
     */
    @Override
    public void onFinish(Context context) {
        // Each task must report onFinish exactly once, because an extra call drives the count
        // below zero.
        nbTasksLeft--;

        if (isComplete())
            listener.onComplete();
        else
            runNextTask(context);
    }

    /**
     * Don't call it except if you're not using the {@link ITask.ITaskListener}
     * interface
     */
    @Override
    public void onResume() {
        listener.onTaskResume();
    }

    @Override
    public void resumeTask(Context context) {
        // Resuming counts the paused task as finished and starts the next one.
        onFinish(context);
    }

    /**
     * Don't call it except if you're not using the {@link ITask.ITaskListener}
     * interface
     */
    @Override
    public void onPause(IPausableTask pausableTask) {
        listener.onTaskPaused(pausableTask);
    }

    @Override
    public void pauseTask(Context context, IPausableTask pausableTask) {
        // This scheduler is passed as the listener, so the task's later callbacks come back here.
        pausableTask.pause(context, this);
    }

    /**
     * Don't call it except if you're not using the {@link ITask.ITaskListener}
     * interface
     */
    @Override
    public void onAbort() {
        // The chain stops here because no next task is started.
        listener.onCrash(ITask.AbortionCause.CANCELED);
    }

    /**
     * is the current task chain complete ?
     */
    public boolean isComplete() {
        return nbTasksLeft == 0;
    }
}
