/*
 * A lazily created single TimeoutChecker whose action starts a full user data sync and then runs
 * the callback immediately. The callback runs on the same thread, after buildFullSync returns. The
 * wait interval comes from the user_data_full_sync_timeout_interval integer resource.
 */
package com.syrivel.android.uicomponents.menu;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.service.UserDataService;

public class FullUserDataSyncChecker extends TimeoutChecker {

    private static FullUserDataSyncChecker instance;

    private FullUserDataSyncChecker() {
    }

    public static FullUserDataSyncChecker getInstance() {
        if (instance == null) {
            instance = new FullUserDataSyncChecker();
        }

        return instance;
    }

    @Override
    void execute(Context currentContext, Runnable callback) {
        UserDataService.buildFullSync(currentContext, true, "FullUserDataSyncChecker.execute");
        callback.run();
    }

    @Override
    int getInterval(Context context) {
        return context.getResources().getInteger(R.integer.user_data_full_sync_timeout_interval);
    }
}
