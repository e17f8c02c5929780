package com.syrivel.android.updater.command.download;

public abstract class DownloadCommand
{

    /**
     * Executes command run.
     * 
     * @param force
     *            enforce execution regardless of timer status.
     */
    public void execute(boolean force)
    {
        // With force, canRun is not called, so the interval timer is neither checked nor
        // restarted.
        if (force || canRun())
        {
            run();
        }

    }

    /**
     * Checks the command of execution conditions.
     * 
     * @return true if command should be run
     */
    public abstract boolean canRun();

    /** Executes the command. */
    public abstract void run();

}
