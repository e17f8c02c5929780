/*
 * Runs app content updates on background threads: a downloader runnable executes each task's
 * download commands in order and then that task's update command, and an apply runnable later
 * applies file updates left pending. A static GlobalUpdateState, shared by all instances, decides
 * which runnable is built: downloads start only from IDLE, and a non-silent request while updates
 * are pending becomes an apply. Per-instance fields carry each outcome from the worker thread to a
 * main-looper Handler, which updates the dialog text and shows the closing toast. Each run ends by
 * resetting or advancing the global state and, on several paths, requesting a user-data sync.
 */
package com.syrivel.android.updater;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.syrivel.android.common.net.NetworkHelper;
import com.syrivel.android.updater.command.download.AssetsDownloadCommand;
import com.syrivel.android.updater.command.download.DatabaseDownloadCommand;
import com.syrivel.android.updater.command.download.DownloadCommand;
import com.syrivel.android.updater.command.download.LegacyDownloadCommand;
import com.syrivel.android.updater.command.update.DatabaseUpdateCommand;
import com.syrivel.android.updater.command.update.FileUpdateCommand;
import com.syrivel.android.updater.command.update.NullUpdateCommand;
import com.syrivel.android.updater.command.update.UpdateCommand;
import com.syrivel.atouch.domain.update.PostUpdateTask;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnSyncFinishedEvent;
import com.syrivel.atouch.infrastructure.android.service.IForceUpdate;
import com.syrivel.atouch.infrastructure.android.service.UserDataService;
import com.syrivel.atouch.infrastructure.android.util.ProgressDialogUtil;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.domain.Constants;
import com.syrivel.infrastructure.android.view.utils.BaseWebView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ForceUpdate implements IForceUpdate {

    /**
     * Static, so a download started through one instance stops any other instance from starting
     * one until the state returns to IDLE.
     */
    private static GlobalUpdateState globalUpdateState = GlobalUpdateState.IDLE;
    /**
     * Handler codes: END_MESSAGE shows the closing toast for localUpdateState, and UPDATE_MESSAGE
     * copies messageText into the dialog.
     */
    private static final int END_MESSAGE = 0;
    private static final int UPDATE_MESSAGE = 1;

    private Context context;
    private ProgressDialog progressDialog = null;
    /**
     * Outcome of the latest run, written by the worker thread and read by the handler on
     * END_MESSAGE; a run that applies nothing and hits no error keeps NO_UPDATES and reports "no
     * updates".
     */
    private LocalTaskUpdateState localUpdateState = LocalTaskUpdateState.NO_UPDATES;
    /**
     * Holds both the progress text for UPDATE_MESSAGE and the error text shown for ERROR.
     */
    private String messageText = Constants.EMPTY_STRING;
    /**
     * Bound to the main looper so toasts and dialog changes run on the UI thread even though
     * messages come from worker threads. Messages carry no payload; the handler reads the fields
     * when it runs, so a later updateProgress can replace messageText before an earlier message is
     * handled.
     */
    private Handler progressIndicatorHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            switch (message.what) {
                case END_MESSAGE:
                    // DOWNLOADED_BUT_UPDATE_IS_PENDING has no case, so a run that leaves updates
                    // pending shows no toast.
                    switch (localUpdateState) {
                        case NO_UPDATES:
                            Toast.makeText(context, R.string.force_update_no_updates, Toast.LENGTH_LONG).show();
                            break;
                        case ERROR:
                            Toast.makeText(context, messageText, Toast.LENGTH_LONG).show();
                            break;
                        case UPDATED:
                            Toast.makeText(context, R.string.force_update_updated, Toast.LENGTH_LONG).show();
                            break;
                        case CANCELED:
                            Toast.makeText(context, R.string.force_update_cancel_updates, Toast.LENGTH_LONG).show();
                            break;
                    }
                    break;
                case UPDATE_MESSAGE:
                    // Empty text is skipped, so the dialog keeps its initial message until the
                    // first progress update.
                    if (progressDialog != null && !TextUtils.isEmpty(messageText)) progressDialog.setMessage(messageText);
                    break;
            }
        }
    };

    @Override
    public void executeDownload(Context context, boolean isSilent, boolean requiresEntitlementUpdate) {
        // Stored because applyUpdates, updateProgress and the handler use this field rather than a
        // parameter.
        this.context = context;
        Runnable downloaderRunnable = createDownloaderRunnable(context, isSilent, requiresEntitlementUpdate);
        // Null covers both no network and a busy state, so a non-silent call with no network shows
        // the connection toast from createDownloaderRunnable and then the running toast here.
        if (downloaderRunnable != null) new Thread(downloaderRunnable).start();
        else if (!isSilent) Toast.makeText(context, R.string.force_update_running, Toast.LENGTH_SHORT).show();

        // The cache is cleared on every non-silent call, whether or not a download starts.
        if (!isSilent) BaseWebView.cleanJSTemplateWebViewCache(context);
    }

    @Override
    public void executeApplyUpdates(Context context, Runnable onSuccess, boolean requiresSessionUpdate) {
        this.context = context;
        Runnable updateApplierRunnable = createApplyUpdatesRunnable(context, onSuccess, requiresSessionUpdate);
        // If nothing is pending, onSuccess is posted at once; otherwise the apply runnable posts
        // it when it finishes, even after a failure.
        if (updateApplierRunnable != null) {
            progressDialog = ProgressDialogUtil.create(context, "", context.getString(R.string.update_progress_message));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            new Thread(updateApplierRunnable).start();
        }
        else ATouchApplication.runOnUiHandler(onSuccess);
    }

    @Override
    public void executeStartupUpdateCheck(Context context) {
        this.context = context;
        // Startup checks are silent, so no dialog is shown and the legacy task uses
        // NullUpdateCommand: file updates are downloaded but left pending for executeApplyUpdates.
        Runnable downloaderRunnable = createDownloaderRunnable(context, true, true);
        if (downloaderRunnable != null) new Thread(downloaderRunnable).start();
    }

    private Runnable createDownloaderRunnable(final Context context, final boolean silent,
            final boolean requiresSessionUpdate) {
        // The network is checked before any state test, so offline calls return null whatever the
        // global state is.
        if (NetworkHelper.isNetworkAvailable(context) == false) {
            if (!silent) {
                Toast.makeText(context, R.string.force_update_no_connection, Toast.LENGTH_SHORT).show();
            }
            return null;
        }
        else if (!silent && globalUpdateState == GlobalUpdateState.DOWNLOADED_BUT_UPDATE_IS_PENDING) {
            // A non-silent request while updates are pending is turned into an apply with no
            // onSuccess; silent requests fall through and get null because the state is not IDLE.
            return createApplyUpdatesRunnable(context, null, requiresSessionUpdate);
        }
        else if (globalUpdateState == GlobalUpdateState.IDLE) {
            if (!silent) {
                progressDialog = ProgressDialogUtil.create(context, "", context.getString(R.string.force_update_progress_message));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            return new Runnable() {
                // Set on the UI thread by the dialog's cancel listener and polled by the worker
                // between download commands.
                boolean canceled;

                @Override
                public void run() {
                    try {
                        try {
                            setGlobalUpdateState(GlobalUpdateState.DOWNLOADING);
                            // The database task runs first, so its update is applied before the
                            // legacy and asset downloads begin.
                            UpdateTask databaseUpdate = new UpdateTask(
                                    new DatabaseUpdateCommand(),
                                    new DatabaseDownloadCommand(context));
                            // Silent runs pair the legacy and asset downloads with
                            // NullUpdateCommand, so nothing from them is applied there; non-silent
                            // runs apply them with FileUpdateCommand.
                            UpdateTask legacyUpdate = new UpdateTask(
                                    silent ? new NullUpdateCommand() : new FileUpdateCommand(),
                                    new LegacyDownloadCommand(context),
                                    new AssetsDownloadCommand(context));
                            List<? extends UpdateTask> updateTasks = Arrays.asList(databaseUpdate, legacyUpdate);
                            // One database command plus two legacy ones gives 3, so progress is
                            // formatted with (1, 3), (2, 3) and (3, 3).
                            int totalCommands = databaseUpdate.downloadCommands.size() +
                                    legacyUpdate.downloadCommands.size();
                            int appliedUpdates = 0;
                            int downloadCount = 0;
                            for (UpdateTask updateTask : updateTasks) {
                                // Cancelling is allowed only while downloading and is turned off
                                // before the update command runs.
                                enableCancelListener();
                                for (DownloadCommand downloadCommand : updateTask.downloadCommands) {
                                    // Returning here still runs the finally block, which finds
                                    // CANCELED and takes the default branch.
                                    if (canceled()) return;
                                    updateProgress(context.getString(R.string.force_update_download_progress,
                                            ++downloadCount, totalCommands), silent);
                                    downloadCommand.execute(requiresSessionUpdate);
                                }
                                disableCancelListener();
                                // Checked again after the listener is disabled, to catch a cancel
                                // that arrived during the last download.
                                if (canceled()) return;
                                // applyUpdates gives 1 when the command was pending and started,
                                // else 0, so appliedUpdates ends between 0 and 2.
                                appliedUpdates += applyUpdates(updateTask.updateCommands, silent);
                            }

                            // En esta tarea no se consideran las actualizaciones en pendientes aplicadas
                            if (appliedUpdates > 0) {
                                localUpdateState = LocalTaskUpdateState.UPDATED;
                            }

                            // En esta tarea sólo se consideran las actualizaciones en pendientes
                            if (FileUpdateCommand.hasPendingUpdates(context)) {
                                // Checked after UPDATED, so pending wins: if the database update
                                // applied but files are still pending, the run ends pending with
                                // no toast and no sync.
                                localUpdateState = LocalTaskUpdateState.DOWNLOADED_BUT_UPDATE_IS_PENDING;
                            }
                        }
                        catch (final Throwable failure) {
                            // Any Throwable from a command lands here, including Errors, and the
                            // rest of the tasks are skipped.
                            localUpdateState = LocalTaskUpdateState.ERROR;
                            Log.w(getClass().getName(), failure.getMessage(), failure);
                            if (!silent) {
                                // The toast detail uses the direct cause's message, while getCause
                                // walks to the root cause to test for a timeout.
                                Throwable cause = failure.getCause() != null ? failure.getCause() : failure;
                                // The network is rechecked at failure time, and being offline
                                // takes precedence over a timeout.
                                if (!NetworkHelper.isNetworkAvailable(context)) {
                                    messageText = context.getString(R.string.force_update_no_connection);
                                }
                                else if (getCause(cause) instanceof SocketTimeoutException) {
                                    messageText = context.getString(R.string.force_update_slow_connection);
                                }
                                else {
                                    messageText = context.getString(R.string.force_update_general_error);
                                }
                                messageText += "\n\n" + cause.getMessage();
                            }
                        }
                    }
                    finally {
                        // Done in finally so the dialog closes on success, cancel and error; the
                        // returned value replaces the field.
                        progressDialog = ProgressDialogUtil.delete(progressDialog);
                        switch (localUpdateState) {
                            case UPDATED:
                                progressIndicatorHandler.sendEmptyMessage(END_MESSAGE);
                                notifyAndPostUpdateTask(context);
                                // The state passes through APPLYING_UPDATES and ends IDLE before
                                // the sync starts, each change logged by setGlobalUpdateState.
                                setGlobalUpdateState(GlobalUpdateState.APPLYING_UPDATES);
                                setGlobalUpdateState(GlobalUpdateState.IDLE);
                                startUserDataSyncService(context, requiresSessionUpdate);
                                break;
                            case DOWNLOADED_BUT_UPDATE_IS_PENDING:
                                // The global state stays non-IDLE, so further downloads are
                                // refused until an apply runs.
                                setGlobalUpdateState(GlobalUpdateState.DOWNLOADED_BUT_UPDATE_IS_PENDING);
                                break;
                            default:
                                // Covers NO_UPDATES, ERROR and CANCELED; silent runs show nothing,
                                // so their errors are only logged.
                                if (!silent) progressIndicatorHandler.sendEmptyMessage(END_MESSAGE);
                                if (requiresSessionUpdate) {
                                    startUserDataSyncService(context, requiresSessionUpdate);
                                }
                                setGlobalUpdateState(GlobalUpdateState.IDLE);
                                break;
                        }
                    }
                }

                void enableCancelListener() {
                    // Silent runs create no dialog, so there is nothing to attach a listener to.
                    if (silent) return;
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface di) {
                            Log.d(ForceUpdate.class.getSimpleName(), "onCancel");
                            canceled = true;
                        }
                    });
                }

                void disableCancelListener() {
                    if (silent) return;
                    progressDialog.setCancelable(false);
                }

                private boolean canceled() {
                    // Sets CANCELED as a side effect so the finally block shows the cancel toast.
                    if (canceled) {
                        localUpdateState = LocalTaskUpdateState.CANCELED;
                        return true;
                    }
                    else return false;
                }

                private Throwable getCause(Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    // Follows the cause chain to its root; the self-cause check stops at a
                    // throwable whose getCause returns itself.
                    return cause != null && throwable != cause ? getCause(cause) : throwable;
                }
            };
        }
        // Reached when the network is up but a download or apply is running, or updates are
        // pending and the call is silent.
        return null;
    }

    private Runnable createApplyUpdatesRunnable(final Context context, final Runnable onSuccess, final boolean requiresSessionUpdate) {
    	// The apply runnable exists only while downloaded updates are pending; otherwise callers
    	// get null.
    	if (globalUpdateState == GlobalUpdateState.DOWNLOADED_BUT_UPDATE_IS_PENDING) {
            return new Runnable() {
                public void run() {
                    try {
                        setGlobalUpdateState(GlobalUpdateState.APPLYING_UPDATES);
                        // Passed as non-silent, so the command runs with isSilent false and
                        // progress text reaches the dialog.
                        applyUpdates(new FileUpdateCommand(), false);
                        // Set even when applyUpdates found nothing pending and returned 0.
                        localUpdateState = LocalTaskUpdateState.UPDATED;
                    }
                    catch (Throwable throwable) {
                        localUpdateState = LocalTaskUpdateState.ERROR;
                        // On failure no toast is sent, since END_MESSAGE is sent only for UPDATED.
                        Log.d(getClass().getName(), throwable.getMessage(), throwable);
                    }
                    finally {
                        progressDialog = ProgressDialogUtil.delete(progressDialog);
                        if (localUpdateState == LocalTaskUpdateState.UPDATED) {
                             progressIndicatorHandler.sendEmptyMessage(END_MESSAGE);
                             notifyAndPostUpdateTask(context);
                        }
                        if (onSuccess != null) {
                            ATouchApplication.runOnUiHandler(onSuccess);
                        }
                        // Always returns to IDLE, even after a failure, so a later download can
                        // start; the sync is requested on every path.
                        setGlobalUpdateState(GlobalUpdateState.IDLE);
                        startUserDataSyncService(context, requiresSessionUpdate);
                    }
                }
            };
        }
        else return null;
    }

    private void notifyAndPostUpdateTask(Context context) {
        // Notifies every PostUpdateTask plugin, then posts OnSyncFinishedEvent; both run on the
        // worker thread that calls this.
        PluginFactory.implementationsOf(PostUpdateTask.class).each().onUpdateApplied(context);
        BaseEventBus.post(new OnSyncFinishedEvent());
    }

    /**
     * Pairs one update command with the download commands that feed it; the downloads run in the
     * order they were passed.
     */
    class UpdateTask {
        final UpdateCommand updateCommands;
        final List<DownloadCommand> downloadCommands = new ArrayList<DownloadCommand>();

        UpdateTask(final UpdateCommand updateCommand, final DownloadCommand ... downloadCommands) {
            this.updateCommands = updateCommand;
            Collections.addAll(this.downloadCommands, downloadCommands);
        }
    }

    /**
     * Static like the state it sets; each change is logged.
     */
    private static void setGlobalUpdateState(GlobalUpdateState updateState) {
        globalUpdateState = updateState;
        Log.d(ForceUpdate.class.getSimpleName(), globalUpdateState.toString());
    }

    /**
     * Uses the context field, so one of the execute methods must have set it first.
     */
    private int applyUpdates(UpdateCommand updateCommand, boolean isSilent) throws Throwable {
        if (updateCommand.isPending(context)) {
            updateProgress(context.getString(R.string.force_update_applying_progress), isSilent);
            updateCommand.start(context, isSilent);
            return 1;
        }
        else return 0;
    }

    private void updateProgress(String text, boolean isSilent) {
        // Silent runs never touch messageText or the handler here, leaving error text the only
        // other writer.
        if (!isSilent) {
            this.messageText = text;
            this.progressIndicatorHandler.sendEmptyMessage(UPDATE_MESSAGE);
        }
    }

    private void startUserDataSyncService(Context context, boolean requiresSessionUpdate) {
        // The string passed identifies this caller as the origin of the sync request.
        UserDataService.buildFullSync(context, requiresSessionUpdate, "ForceUpdate.startUserDataSyncService");
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private void restartApp(Context context) {
        // Relaunches the app's launcher activity as a new task and finishes the caller when the
        // context is an Activity.
        Intent i = Intent.makeRestartActivityTask(context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName())
                .getComponent());
        context.startActivity(i);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Phase shared by all instances; DOWNLOADED_BUT_UPDATE_IS_PENDING persists between runs until
     * an apply resets it to IDLE.
     */
    public enum GlobalUpdateState {
        IDLE,
        DOWNLOADING,
        DOWNLOADED_BUT_UPDATE_IS_PENDING,
        APPLYING_UPDATES,
    }

    /**
     * Outcome of a single run, used to choose the toast and the next global state.
     */
    private enum LocalTaskUpdateState {
        NO_UPDATES,
        UPDATED,
        ERROR,
        DOWNLOADED_BUT_UPDATE_IS_PENDING,
        CANCELED
    }
}
