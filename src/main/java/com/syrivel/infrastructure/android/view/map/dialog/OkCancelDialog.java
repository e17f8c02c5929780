/*
 * Shows an alert with a title and message taken from string resources and reports the user's
 * choice to a result handler. OK calls onOk. Both the Cancel button and a cancel by back press
 * call onCancel.
 */
package com.syrivel.infrastructure.android.view.map.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.domain.map.dialog.Dialog;
import com.syrivel.domain.map.dialog.result.OkCancelDialogHandler;

public class OkCancelDialog implements Dialog {
    private Context context;
    private int messageID;
    private int captionID;
    private OkCancelDialogHandler resultHandler;

    public OkCancelDialog(Context context, int captionID, int messageID, OkCancelDialogHandler resultHandler) {
        this.context = context;
        this.messageID = messageID;
        this.captionID = captionID;
        this.resultHandler = resultHandler;
    }

    public void show() {
        // setCancelable is called twice on the builder, and the later setCancelable(true) is the
        // value the dialog gets, so back press cancels it and reaches the cancel listener.
        DialogBuilderFactory.newAlertDialogBuilder(context)
                .setMessage(messageID).setTitle(captionID).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        resultHandler.onOk();
                    }
                })
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // A button click dismisses the dialog without cancelling it, so onCancel runs
                    // once here and is not fired a second time by the cancel listener.
                    public void onClick(DialogInterface dialog, int which) {
                        resultHandler.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Covers cancelling without a button, such as back press, so every way out of
                    // the dialog ends in onOk or onCancel.
                    public void onCancel(DialogInterface dialog) {
                        resultHandler.onCancel();
                    }
                })
                .create().show();
    }
}
