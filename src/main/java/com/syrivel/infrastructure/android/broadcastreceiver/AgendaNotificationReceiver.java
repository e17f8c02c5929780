/*
 * Handles a tap on an appointment notification by broadcasting a view-appointment intent for its
 * sherpa_key extra. A null or empty key is ignored.
 */
package com.syrivel.infrastructure.android.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.infrastructure.android.intent.AgendaIntentFactory;

public class AgendaNotificationReceiver extends BroadcastReceiver {
   public void onReceive(Context context, Intent intent) {
      String refId = intent.getStringExtra("sherpa_key");
      if (StringUtils.isNotNullAndNotEmpty(refId)) {
         // The key comes from the PendingIntent built by AgendaEventAlarmReceiver.
         Intent broadcastIntent = AgendaIntentFactory.buildViewAppointmentIntent(context, refId);
         context.sendBroadcast(broadcastIntent);
      }

   }
}
