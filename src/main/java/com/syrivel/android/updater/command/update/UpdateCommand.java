package com.syrivel.android.updater.command.update;

import android.content.Context;
import android.util.Log;

/**
 * Update command whose start wraps run with timing and logging; subclasses supply the body and the
 * pending check.
 */
public abstract class UpdateCommand
{

    /** Command execution begin time. */
    private long startTime;

    /**
     * Start the command.
     * 
     * @param applicationContext
     *            Application context.
     * @param executeAllCommands
     *            Indicates whether all commands should be ran.
     * @throws Throwable
     *             Error occurred while running command.
     */
    public void start(Context applicationContext, boolean executeAllCommands) throws Throwable
    {
        // onSuccessfullyExecuted is inside the try, so an exception thrown there is also logged as
        // a command error.
        try
        {
            beforeCommandExecute();
            run(applicationContext, executeAllCommands);
            onSuccessfullyExecuted();
        }
        catch (Throwable error)
        {
            onError(error);
            // The error is logged and rethrown unchanged, so callers still handle it.
            throw error;
        }
    }

    /**
     * Runs the body of the command.
     * 
     * @param applicationContext
     *            Application context.
     * @param executeAllCommands
     *            Indicates whether all commands should be ran.
     * @throws Throwable
     *             Error occurred while running command.
     */
    public abstract void run(Context applicationContext, boolean executeAllCommands) throws Throwable;

    /**
     * Checks whether there are updates for current command.
     * 
     * @param applicationContext
     *            Application context.
     * @return true if updates are pending, otherwise false.
     */
    public abstract boolean isPending(Context applicationContext);

    /** Executes action before running the body. */
    private void beforeCommandExecute()
    {
        this.startTime = System.currentTimeMillis();
        Log.d(this.getClass().getName(), "Applying update command starting.");
    }

    /** On command successfully ran. */
    private void onSuccessfullyExecuted()
    {
        long endTime = System.currentTimeMillis();

        // The duration covers only beforeCommandExecute through run, not any work a subclass does
        // around start.
        Log.d(this.getClass().getName(), "Applying update command done in " + (endTime - this.startTime) + " ms.");
    }

    /**
     * On command failed.
     * 
     * @param error
     *            The error
     */
    private void onError(Throwable error)
    {
        Log.e(this.getClass().getName(), "Error while executing update command.", error);
    }

}
