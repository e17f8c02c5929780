package com.syrivel.infrastructure.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;

/**
 * Tells the user why the application closes ("close_error_message", a string id), then closes it: on OK, or by itself
 * after the delay given by "close_time_ellapsed" (a string id holding milliseconds), when there is one.
 */
public class CloseMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int messageId = getIntent().getIntExtra("close_error_message", 0);
        // 0 means the dialog stays until OK is pressed.
        int delayId = getIntent().getIntExtra("close_time_ellapsed", 0);

        DialogBuilderFactory.newAlertDialogBuilder(this)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeApplication();
                    }
                })
                .show();

        if (delayId != 0) {
            ATouchApplication.runOnUiHandlerDelayed(new Runnable() {
                @Override
                public void run() {
                    closeApplication();
                }
            }, Long.parseLong(getString(delayId).trim()));
        }
    }

    private void closeApplication() {
        // Both the button and the timer can fire, and isFinishing keeps finishAffinity from
        // running a second time.
        if (!isFinishing()) {
            finishAffinity();
        }
    }
}
