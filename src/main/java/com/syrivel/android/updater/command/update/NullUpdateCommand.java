package com.syrivel.android.updater.command.update;

import android.content.Context;

/** Update command that does nothing and never has a pending update. */
public class NullUpdateCommand
    extends UpdateCommand
{

    @Override
    public void run(Context applicationContext, boolean executeAllCommands) throws Throwable
    {
        // do nothing
    }

    @Override
    public boolean isPending(Context applicationContext)
    {
        // Never pending, so it stands in where no update applies; calling run directly still
        // succeeds and does nothing.
        return false;
    }
}
