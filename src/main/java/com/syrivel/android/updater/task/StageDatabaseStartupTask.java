/*
 * Creates the localized show database on the device from the APK at startup, using the application
 * context. Any exception is logged and rethrown as UnableToStartApplicationException, so unlike
 * asset staging, a failure here reaches the caller of run.
 */
package com.syrivel.android.updater.task;

import android.content.Context;
import android.util.Log;

import com.syrivel.android.core.service.DatabaseService;
import com.syrivel.atouch.infrastructure.android.exception.UnableToStartApplicationException;
import com.syrivel.atouch.infrastructure.android.task.StartupTask;

/**
 * StageDatabaseStartupTask
 */
public class StageDatabaseStartupTask implements StartupTask {

    private static final String ERROR_MESSAGE = "Error writing database from assets to device.";

    @Override
    public void run(Context context) throws UnableToStartApplicationException {
       stageDatabase(context);
    }

    /**
     * Stage database in device from Apk.
     *
     * @param context
     */
    private void stageDatabase(Context context) throws UnableToStartApplicationException {
        try {
            DatabaseService.createShowLocalizedDatabase(context.getApplicationContext());
        } catch (Exception e) {
            Log.e(getClass().getName(), ERROR_MESSAGE, e);
            // The original exception is kept as the cause of the wrapper.
            throw new UnableToStartApplicationException(ERROR_MESSAGE, e);
        }
    }
}
