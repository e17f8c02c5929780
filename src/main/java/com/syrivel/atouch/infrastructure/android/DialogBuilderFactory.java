/*
 * Builds alert dialogs with a theme chosen by SDK level and shows at most one error dialog at a
 * time. That dialog is tracked in a static field, which is cleared when the dialog is dismissed.
 */
package com.syrivel.atouch.infrastructure.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Spanned;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.util.ProgressDialogUtil;

public class DialogBuilderFactory {

    /**
     * Non-null while an error dialog exists; it is set on the main thread and reset by the dismiss
     * listener.
     */
    private static AlertDialog errorDialog;

    @SuppressLint("ObsoleteSdkInt")
    public static AlertDialog.Builder newAlertDialogBuilder(Context context) {
        AlertDialog.Builder dialogBuilder;
        // Below Honeycomb the given context is used as it is; otherwise the context from
        // ProgressDialogUtil.getDefaultDeviceTheme is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            dialogBuilder = new AlertDialog.Builder(context);
        } else {
            dialogBuilder = new AlertDialog.Builder(ProgressDialogUtil.getDefaultDeviceTheme(context));
        }

        // Dialogs are not cancelable by default; showErrorDialog turns this back on.
        dialogBuilder.setCancelable(false);
        return dialogBuilder;
    }

    public static void showErrorDialog(final Context context, final String title, final String originalMessageToCopy, Spanned encodedMessage) {
        // Calls that arrive while an error dialog exists are dropped, not queued.
        if (errorDialog == null) {
            final AlertDialog.Builder dialogBuilder = newAlertDialogBuilder(context)
                    .setTitle(title)
                    .setMessage(encodedMessage)
                    .setCancelable(true)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            errorDialog = null;
                        }
                    })
                    .setPositiveButton(R.string.dismiss, new DialogInterface.OnClickListener() {
                        // The handler is empty: the button only dismisses the dialog, which fires
                        // the dismiss listener.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton("Copy to clipboard", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The clipboard gets the plain original text, labelled with the title,
                            // not the formatted message that is shown.
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(title, originalMessageToCopy);

                            clipboard.setPrimaryClip(clip);
                        }
                    });

            // Creating and showing the dialog is posted to the main thread, so this can be called
            // from any thread; errorDialog is set only when the runnable runs.
            ATouchApplication.runOnUiHandler(new Runnable() {
                @Override
                public void run() {
                    errorDialog = dialogBuilder.create();
                    errorDialog.show();
                }
            });
        }
    }

}
