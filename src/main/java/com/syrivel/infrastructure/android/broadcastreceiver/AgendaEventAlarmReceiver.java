/*
 * Reacts to an appointment alarm in one of two ways, depending on whether this app's process is in
 * the foreground. In the foreground it starts AgendaAlarmDialogActivity with the subject and local
 * date as the message, plus the reference key. Otherwise it posts a notification whose tap
 * broadcasts to AgendaNotificationReceiver with the same key. The notification id is the
 * appointment id, so reminders for different appointments stay side by side, and a repeat for the
 * same appointment replaces its earlier one.
 */
package com.syrivel.infrastructure.android.broadcastreceiver;

import android.app.ActivityManager;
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
import com.syrivel.infrastructure.android.activity.agenda.AgendaAlarmDialogActivity;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;

public class AgendaEventAlarmReceiver extends BroadcastReceiver {
   public void onReceive(Context context, Intent intent) {
      String subject = intent.getStringExtra("APPOINTMENT_SUBJECT");
      // Missing extras fall back to 0 for the id and 0L for the date, which formats as the epoch.
      Integer appointmentId = intent.getIntExtra("APPOINTMENT_ID", 0);
      String refId = intent.getStringExtra("sherpa_key");
      long dateInMillis = intent.getLongExtra("DATE", 0L);
      String localFormatedDate = this.getLocalDateString(dateInMillis);
      String contentText = this.getNotificationContent(subject, localFormatedDate);
      if (isForeground(context)) {
         Intent notificationIntent = new Intent(context, AgendaAlarmDialogActivity.class);
         notificationIntent.addFlags(268435456);
         notificationIntent.putExtra("MSG", contentText);
         notificationIntent.putExtra("sherpa_key", refId);
         context.startActivity(notificationIntent);
      } else {
         // The caption is formatted with an empty subject; the subject itself becomes the
         // notification text.
         String caption = this.createNotificationCaption(context, "");
         String message = subject;
         Intent notificationIntent = new Intent(context, AgendaNotificationReceiver.class);
         notificationIntent.putExtra("sherpa_key", refId);
         // The request code is the negated appointment id, so id 42 uses -42. Each appointment
         // therefore gets its own PendingIntent, and their sherpa_key extras are not shared.
         PendingIntent contentIntent = PendingIntent.getBroadcast(context, -appointmentId, notificationIntent, 134217728);
         Notification notification = this.createNotificationCompat(context, contentIntent, caption, message, dateInMillis);
         NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
         notificationManager.notify(appointmentId, notification);
      }

   }

   private String getLocalDateString(long dateInMillis) {
      // Formatted with the default locale and time zone; yyy still prints the full year.
      String pattern = "MMM dd, yyy h:mm a";
      Date resultdate = new Date(dateInMillis);
      return DateFormatUtils.format(resultdate, pattern);
   }

   /**
    * True when any running process reports importance 100 and its name equals the package name,
    * ignoring case. A null process list counts as not in the foreground.
    */
   public static boolean isForeground(Context ctx) {
      ActivityManager manager = (ActivityManager)ctx.getSystemService("activity");
      List<ActivityManager.RunningAppProcessInfo> tasks = manager.getRunningAppProcesses();
      if (tasks != null) {
         for (ActivityManager.RunningAppProcessInfo task : tasks) {
            if (task.importance == 100 && ctx.getPackageName().equalsIgnoreCase(task.processName)) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Same construction as the reminder receiver's builder but with the regular app icon. Defaults
    * bits come from the preferences, the channel is ensured, the notification auto-cancels, and
    * its timestamp is the appointment time.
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
      ATouchNotificationChannel.createNotificationChannel(context, channelId);
      return (new NotificationCompat.Builder(context, channelId)).setContentIntent(pendingIntent).setSmallIcon(R.drawable.icon).setAutoCancel(true).setDefaults(defaults).setContentTitle(caption).setContentText(message).setWhen(when).build();
   }

   private String createNotificationCaption(Context context, String subject) {
      return String.format(context.getString(R.string.agenda_reminder_caption), subject);
   }

   /**
    * Example: subject "Dentist" gives "Dentist", a line break, then the formatted date.
    */
   private String getNotificationContent(String subject, String startDate) {
      return subject + "\n" + startDate;
   }
}
