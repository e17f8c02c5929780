/*
 * Posts the agenda reminder notification when an alarm broadcast carries every appointment extra
 * for this app's scheme, then calls AgendaService.updateAgendaReminders. onReceive checks the
 * extras first. It builds the caption from the subject and appointment count and the content text
 * from the appointment date. It wraps a smart-action intent that opens the agenda page in a
 * PendingIntent and builds the notification with NotificationCompat. Vibration and sound follow
 * the user's agenda-reminder preferences.
 */
package com.syrivel.infrastructure.android.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.syrivel.android.R;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.android.notification.ATouchNotificationChannel;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.service.AgendaService;

import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

public class AgendaAlarmReceiver extends BroadcastReceiver {
   /**
    * Extra keys the incoming intent must carry; onReceive and intentContainAllParameters spell the
    * same strings out literally, so a key change has to be made in all three places.
    */
   public static final String APPOINTMENT_SUBJECT_INTENT_KEY = "com.syrivel.infrastructure.android.broadcastreceiver.subject";
   public static final String APPOINTMENT_DATE_INTENT_KEY = "com.syrivel.infrastructure.android.broadcastreceiver.date";
   public static final String APPOINTMENT_SHERPA_KEY_INTENT_KEY = "com.syrivel.infrastructure.android.broadcastreceiver.id";
   public static final String APPOINTMENT_APPOINTMENT_COUNT = "com.syrivel.infrastructure.android.broadcastreceiver.appointmentCount";
   public static final String CURRENT_SCHEME_INTENT_KEY = "com.syrivel.infrastructure.android.broadcastreceiver.scheme_id";

   public void onReceive(Context context, Intent intent) {
      if (this.intentContainAllParameters(context, intent)) {
         String subject = intent.getExtras().getString("com.syrivel.infrastructure.android.broadcastreceiver.subject");
         String dateString = intent.getExtras().getString("com.syrivel.infrastructure.android.broadcastreceiver.date");
         // Parsed with the database date-time helper; the result must be non-null, since
         // date.getTime() and isSameDay use it below.
         Date date = SQLiteQueryUtils.parseDateTime(dateString);
         String sherpaId = intent.getExtras().getString("com.syrivel.infrastructure.android.broadcastreceiver.id");
         // getInt would give 0 for a missing key, but intentContainAllParameters has already
         // required the key.
         Integer appointmentCount = intent.getExtras().getInt("com.syrivel.infrastructure.android.broadcastreceiver.appointmentCount");
         String caption = this.createNotificationCaption(context, subject, appointmentCount);
         String contentText = this.createNotificationContentText(context, date);
         PendingIntent pendingIntent = this.createPendingIntent(context);
         Notification notification = this.createNotificationCompat(context, pendingIntent, caption, contentText, date.getTime());

         NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
         // The id is always 0, so each reminder posted here replaces the previous one from this
         // receiver.
         notificationManager.notify(0, notification);
         AgendaService.updateAgendaReminders(context);
      }
   }

   private String createNotificationContentText(Context context, Date date) {
      String contentText;
      Date now = new Date();
      // Commons Lang isSameDay compares calendar days, so a reminder for today shows only hour and
      // minute, and any other day adds the weekday and month.
      if (DateUtils.isSameDay(date, now)) {
         contentText = com.syrivel.android.core.utils.DateUtils.formatHourMinute(context, date);
      } else {
         contentText = com.syrivel.android.core.utils.DateUtils.formatLongWeekdayLongMonthAndHour(context, date);
      }

      return contentText;
   }

   private String createNotificationCaption(Context context, String subject, Integer appointmentCount) {
      String caption;
      // Example: a count of 1 gives the single caption with the subject, and a count of 3 gives
      // the many-appointment caption with the subject and 2, the other appointments.
      if (appointmentCount == 1) {
         caption = String.format(context.getString(R.string.agenda_reminder_caption), subject);
      } else {
         caption = String.format(context.getString(R.string.agenda_reminder_caption_many_appointment), subject, appointmentCount - 1);
      }

      return caption;
   }

   private PendingIntent createPendingIntent(Context context) {
      // Builds the smart-action string openPage/ followed by the agenda page id resource, so
      // tapping the notification opens the agenda page.
      String openPageSmartAction = String.format("openPage/%s", context.getString(R.string.agenda_page_id));
      Intent smartActionIntent = NavigationIntentFactory.newSmartActionIntent(openPageSmartAction, context);
      return PendingIntent.getBroadcast(context, 0, smartActionIntent, 134217728);
   }

   /**
    * Builds a plain Notification with the caption as ticker and the current time, adding one
    * defaults bit for each enabled vibration or sound preference.
    */
   private Notification createNotification(Context context, String caption) {
      Notification notification = new Notification(R.drawable.icon, caption, System.currentTimeMillis());
      notification.flags |= 16;
      int defaults = 0;
      SherpaPreferences preferences = SherpaPreferences.open(context);
      if (preferences.isAgendaReminderVibrationActivated()) {
         defaults |= 2;
      }

      if (preferences.isAgendaReminderSoundActivated()) {
         defaults |= 1;
      }

      notification.defaults |= defaults;
      return notification;
   }

   /**
    * Adds one defaults bit per enabled preference and makes sure the channel exists. It then
    * builds an auto-cancelling notification with the given title and text. Its timestamp is the
    * appointment time passed in, not the current time.
    */
   private Notification createNotificationCompat(Context context, PendingIntent pendingIntent, String caption, String message, long when) {
      int defaults = 0;
      SherpaPreferences preferences = SherpaPreferences.open(context);
      if (preferences.isAgendaReminderVibrationActivated()) {
         defaults |= 2;
      }

      if (preferences.isAgendaReminderSoundActivated()) {
         defaults |= 1;
      }

      String channelId = "channel_01";
      // The channel is created before the builder uses its id, so the notification has a channel
      // to post to on platforms that require one.
      ATouchNotificationChannel.createNotificationChannel(context, channelId);
      return (new NotificationCompat.Builder(context,channelId)).setContentIntent(pendingIntent).setSmallIcon(R.drawable.icon_notification).setAutoCancel(true).setDefaults(defaults).setContentTitle(caption).setContentText(message).setWhen(when).build();
   }

   /**
    * All five keys must be present, and the scheme extra must equal this app's scheme_name string,
    * so alarms for another scheme are ignored. The && chain means the scheme comparison runs only
    * once every key is present.
    */
   private boolean intentContainAllParameters(Context context, Intent intent) {
      return intent.getExtras().containsKey("com.syrivel.infrastructure.android.broadcastreceiver.scheme_id") && intent.getExtras().containsKey("com.syrivel.infrastructure.android.broadcastreceiver.id") && intent.getExtras().containsKey("com.syrivel.infrastructure.android.broadcastreceiver.date") && intent.getExtras().containsKey("com.syrivel.infrastructure.android.broadcastreceiver.subject") && intent.getExtras().containsKey("com.syrivel.infrastructure.android.broadcastreceiver.appointmentCount") && intent.getExtras().getString("com.syrivel.infrastructure.android.broadcastreceiver.scheme_id").equals(context.getString(R.string.scheme_name));
   }
}
