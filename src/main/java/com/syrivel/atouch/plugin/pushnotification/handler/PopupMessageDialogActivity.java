/*
 * Shows a push message as a title-less alert dialog built from the launching intent's extras. The
 * dialog always offers a close button that finishes the activity. When a smart action is present
 * and differs from the Client's no-action marker, it also offers a button that broadcasts a
 * navigation intent for that action and then finishes.
 */
package com.syrivel.atouch.plugin.pushnotification.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.atouch.plugin.pushnotification.Client;
import com.syrivel.atouch.plugin.pushnotification.R;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

public class PopupMessageDialogActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is added, since Android only accepts window features
        // requested before that point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Intent intent = getIntent();
        final String smartAction = intent.getStringExtra("smartAction");
        final String alert = intent.getStringExtra("alert");
        final String smartActionTitle = intent.getStringExtra("smartActionTitle");


        AlertDialog.Builder builder = DialogBuilderFactory.newAlertDialogBuilder(this)
                .setMessage(alert)
                .setTitle(getString(R.string.app_name)).setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        PopupMessageDialogActivity.this.finish();

                    }
                });

        // A missing extra and the explicit no-action value both leave the dialog with only the
        // close button.
        if(smartAction != null && !smartAction.equals(Client.NO_SMART_ACTION)) {

            // Falls back to the app's continue label when the title extra is null or empty.
            builder.setPositiveButton(StringUtils.isNullOrEmpty(smartActionTitle) ? getString(R.string.continueButton) : smartActionTitle, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = NavigationIntentFactory.newSmartActionIntent(smartAction, PopupMessageDialogActivity.this.getApplicationContext());
                    PopupMessageDialogActivity.this.sendBroadcast(intent);
                    PopupMessageDialogActivity.this.finish();


                }
            });
        }
        builder.create().show();
    }

}
