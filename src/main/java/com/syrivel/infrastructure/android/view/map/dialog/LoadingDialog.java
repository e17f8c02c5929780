/*
 * Wraps an Android progress dialog as the domain ProgressDialog. The constructor builds a
 * cancelable dialog with the given message and an empty title. show displays it, dismiss removes
 * it, and each dismissal the dialog reports, including a user cancel, is passed on to the handler.
 */
package com.syrivel.infrastructure.android.view.map.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.syrivel.atouch.infrastructure.android.util.ProgressDialogUtil;
import com.syrivel.domain.Constants;
import com.syrivel.domain.map.dialog.ProgressDialog;
import com.syrivel.domain.map.dialog.result.DismissDialogHandler;

public class LoadingDialog implements ProgressDialog {
    private android.app.ProgressDialog progressDialog;
    private String message;
    private DismissDialogHandler handler;

    public LoadingDialog(Context context, String message, DismissDialogHandler handler) {
        this.message = message;
        this.handler = handler;
        // initDialog reads message and handler, so both are assigned before it runs.
        initDialog(context);
    }

    public void show() {
        // Guards show after dismiss, when the field holds whatever ProgressDialogUtil.delete
        // returned.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    private void initDialog(Context context) {
        progressDialog = ProgressDialogUtil.create(context, Constants.EMPTY_STRING, message);
        // Cancelable lets the back button close the dialog, and that closing also fires the
        // dismiss listener below.
        progressDialog.setCancelable(true);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                handler.onDismiss();
            }
        });
    }

    public void dismiss() {
        // The field takes delete's return value, and show checks that value for null.
        progressDialog = ProgressDialogUtil.delete(progressDialog);
    }
}
