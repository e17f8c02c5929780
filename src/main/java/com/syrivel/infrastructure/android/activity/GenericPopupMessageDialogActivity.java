/*
 * Shows one alert dialog built from the launching intent's extras, then finishes the activity once
 * the dialog is answered or cancelled. When a smart action name is given, the dialog has yes and
 * no buttons: yes broadcasts the smart action and closes, no only closes. Without a smart action,
 * it has a single OK button. Missing or empty button labels fall back to the platform's yes and no
 * strings, and an empty title leaves the dialog untitled.
 */
package com.syrivel.infrastructure.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

/**
 * Shows a message in a dialog: its extras give the title and the message, and optionally a smart action
 * run by the yes button, with the labels of the yes and no buttons.
 */
public class GenericPopupMessageDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any content is set, as the platform rejects window features requested
        // after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Intent intent = getIntent();
        final String title = intent.getStringExtra("title");
        final String message = intent.getStringExtra("message");
        final String smartAction = intent.getStringExtra("smart_action_name");
        final String yesLabel = intent.getStringExtra("button_yes");
        final String noLabel = intent.getStringExtra("button_no");

        AlertDialog.Builder builder = DialogBuilderFactory.newAlertDialogBuilder(this)
                .setMessage(message)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        GenericPopupMessageDialogActivity.this.finish();
                    }
                });
        if (StringUtils.isNotNullAndNotEmpty(title)) {
            builder.setTitle(title);
        }

        // The smart action alone chooses between two buttons and one; yes and no labels have no
        // effect without it.
        if (StringUtils.isNotNullAndNotEmpty(smartAction)) {
            builder.setPositiveButton(StringUtils.isNullOrEmpty(yesLabel) ? getString(android.R.string.yes) : yesLabel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sent as a broadcast, so the dialog does not wait for the action to
                            // be handled before it closes.
                            sendBroadcast(NavigationIntentFactory.newSmartActionIntent(smartAction, getApplicationContext()));
                            GenericPopupMessageDialogActivity.this.finish();
                        }
                    });
            builder.setNegativeButton(StringUtils.isNullOrEmpty(noLabel) ? getString(android.R.string.no) : noLabel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            GenericPopupMessageDialogActivity.this.finish();
                        }
                    });
        } else {
            builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    GenericPopupMessageDialogActivity.this.finish();
                }
            });
        }
        builder.create().show();
    }
}
