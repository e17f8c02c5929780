/*
 * Checks the reminder alarms set when appointments are saved, read back from Robolectric's
 * ShadowAlarmManager, and what firing one shows. An alarm is matched to its appointment by the
 * APPOINTMENT_SUBJECT extra of its PendingIntent. Expected trigger times are built with
 * tomorrowAt: an appointment starting at 12:00 tomorrow with a 15-minute alert must ring at 11:45.
 * The first test fires the alarm with the app in front, which shows a dialog, and in the
 * background, which shows a notification; both lead to the appointment editor. The second test
 * adds appointments straight through AgendaDataProvider and checks which of them get an alarm.
 */
package com.syrivel.infrastructure.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.syrivel.android.R;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.agenda.AgendaAlarmDialogActivity;
import com.syrivel.infrastructure.android.activity.agenda.EditAppointmentActivity;
import com.syrivel.infrastructure.android.dataprovider.AgendaDataProvider;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Agenda reminders: the alarms AgendaService sets, and what the alarm shows with the app in front or not. */
@RunWith(RobolectricTestRunner.class)
public class AgendaReminderTest {

    private final AppHost phone = new AppHost();

    /** The alarm set for the appointment of this subject, null if none. */
    private ShadowAlarmManager.ScheduledAlarm alarmOf(String subject) {
        AlarmManager manager = (AlarmManager) phone.top().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            // Reads the intent saved in each alarm's PendingIntent and compares its subject extra.
            // The first match wins.
            if (subject.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("APPOINTMENT_SUBJECT"))) return alarm;
        }
        return null;
    }

    /**
     * Today's date plus one day, at hour:minute with seconds and milliseconds cleared, in the
     * default time zone. For example, tomorrowAt(13, 55) is 300000 ms before tomorrowAt(14, 0).
     */
    private static Date tomorrowAt(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Test
    public void aFifteenMinuteAlertRingsAsADialogInFrontAndAsANotificationBehind() throws Exception {
        phone.startToHome();
        phone.command("tap Agenda");
        ((ViewPager) phone.top().findViewById(R.id.agendaViewPager)).setCurrentItem(1); // swipe to Day 2
        // Setting the pager to item 1 selects the second agenda day, which the 11:45 check below
        // takes to be tomorrow, so the new appointment is dated tomorrow.
        phone.command("menu Add other");
        phone.command("type @agendaEditSubject Coffee");
        phone.command("pick @agendaAlertSpinner 15 minutes before");
        phone.command("tap Save");

        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf("Coffee");
        // RTC_WAKEUP means the trigger is in wall-clock milliseconds and wakes the device.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(tomorrowAt(11, 45).getTime(), alarm.triggerAtTime);

        phone.screen();
        // alarm fires the scheduled alarm with the app in front, which opens the reminder dialog.
        phone.command("alarm");
        assertEquals(AgendaAlarmDialogActivity.class, phone.top().getClass());
        String dialog = phone.screen();
        assertTrue(dialog, dialog.contains("\"Appointment reminder\"") && dialog.contains("\"Coffee\n"));
        phone.command("tap View appointment");
        assertEquals(EditAppointmentActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("@agendaEditSubject EditText \"Coffee\""));
        phone.command("tap Save");

        // alarm bg fires the alarm with the app in the background. A notification is posted
        // instead, and opening it leads to the same editor.
        phone.command("alarm bg");
        assertTrue(phone.screen().contains("notification: \"Agenda reminder\" Coffee"));
        phone.command("open-notification Coffee");
        assertEquals(EditAppointmentActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("@agendaEditSubject EditText \"Coffee\""));
    }

    @Test
    public void noAlarmWithoutAlertOrOnceTheReminderTimeIsPast() throws Exception {
        phone.startToHome();
        Context context = phone.top();
        // One minute ago. With an alert of 0, the Started appointment's reminder falls at its
        // start time, which has already passed.
        Date past = new Date(System.currentTimeMillis() - 60000);

        // Appointments are added through the data provider, not the UI. The last argument is the
        // alert offset in minutes: Soon's 5 turns a 14:00 start into a 13:55 alarm.
        AgendaDataProvider.addAppointement(context, new Appointment(null, "No alert", "", "", tomorrowAt(10, 0),
                tomorrowAt(11, 0), Appointment.AgendaAppointmentType.OTHER, Appointment.NO_ALERT));
        AgendaDataProvider.addAppointement(context, new Appointment(null, "Started", "", "", past, tomorrowAt(11, 0),
                Appointment.AgendaAppointmentType.OTHER, 0));
        AgendaDataProvider.addAppointement(context, new Appointment(null, "Soon", "", "", tomorrowAt(14, 0),
                tomorrowAt(15, 0), Appointment.AgendaAppointmentType.OTHER, 5));

        // NO_ALERT gets no alarm, and a reminder time that is already past is not scheduled.
        assertEquals(null, alarmOf("No alert"));
        assertEquals(null, alarmOf("Started"));
        assertEquals(tomorrowAt(13, 55).getTime(), alarmOf("Soon").triggerAtTime);
    }
}
