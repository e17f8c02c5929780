/*
 * Shows a titleless-window alert for an appointment notification, using the "MSG" extra of the
 * launching intent as its message. Cancel dismisses the dialog and finishes the activity. The view
 * button broadcasts a view-appointment intent for the "sherpa_key" extra when that extra is
 * non-empty, then finishes.
 */
package com.syrivel.infrastructure.android.activity.agenda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.infrastructure.android.intent.AgendaIntentFactory;

public class AgendaAlarmDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Has to be called before any content is set. The activity shows no layout of its own,
        // only the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent originatingIntent = this.getIntent();
		final String msg = originatingIntent.getStringExtra("MSG");
		final String sherpaKey = originatingIntent.getStringExtra("sherpa_key");
		
		AlertDialog.Builder builder = DialogBuilderFactory.newAlertDialogBuilder(this);
		
		builder.setMessage(msg)
		.setTitle(R.string.agenda_appointment_notification)
		.setIcon(R.drawable.icon)
			   .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialogInterface, int i) {
                       dialogInterface.dismiss();
                       AgendaAlarmDialogActivity.this.finish();
                   }
		   })
		   .setPositiveButton(R.string.agenda_view_appointment_caption, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a key, the view button just closes the activity.
                if(StringUtils.isNotNullAndNotEmpty(sherpaKey)) {
                    sendBroadcast(AgendaIntentFactory.buildViewAppointmentIntent(
                            AgendaAlarmDialogActivity.this, sherpaKey));
                }
                AgendaAlarmDialogActivity.this.finish();
            }
		});

		builder.create().show();
	}

}
