/*
 * Startup task that creates a new ForceUpdate and runs its startup update check with the given
 * context; it keeps no state of its own.
 */
package com.syrivel.android.updater.task;

import android.content.Context;

import com.syrivel.android.updater.ForceUpdate;
import com.syrivel.atouch.infrastructure.android.task.StartupTask;

/**
 * ForceUpdateStartUpTask
 */
public class ForceUpdateStartUpTask implements StartupTask {

    /**
     * @inheritDoc
     */
    @Override
    public void run(Context context) {
        new ForceUpdate().executeStartupUpdateCheck(context);
    }
}
