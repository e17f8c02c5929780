/*
 * Declares update operations: downloading, possibly forced; checking for updates at startup; and
 * applying updates with an action to run on success.
 */
package com.syrivel.atouch.infrastructure.android.service;

import android.content.Context;

public interface IForceUpdate {

    void executeDownload(Context context, boolean forforceUpdate, boolean postDownloadAction);
    void executeStartupUpdateCheck(Context context);
    void executeApplyUpdates(Context context, Runnable successAction, boolean canSkipConfirmAction);
}
