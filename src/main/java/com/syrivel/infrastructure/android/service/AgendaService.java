/*
 * Static helpers for the agenda: computing its first and last dates, picking event backgrounds,
 * navigating to an appointment's exhibitor or session, and managing reminder alarms. Reminder work
 * goes through AgendaObjects, whose constructor loads two appointment lists and cancels alarms for
 * both. updateAgendaReminders then schedules one RTC_WAKEUP alarm per active appointment whose
 * reminder time is still ahead. Each alarm's PendingIntent uses the appointment's user data id as
 * its request code, so cancelling and scheduling address the same intent.
 */
package com.syrivel.infrastructure.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syrivel.android.R;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.service.ShowService;
import com.syrivel.domain.entity.AgendaDay;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.domain.entity.userdata.Appointment.AgendaAppointmentType;
import com.syrivel.infrastructure.android.broadcastreceiver.AgendaEventAlarmReceiver;
import com.syrivel.infrastructure.android.dataprovider.AgendaDataProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AgendaService {

    public static Date resolveFirstAgendaDate(Context context) {
        Date showFirstDate = ShowService.resolveShowFirstDate(context);
        Calendar cld = Calendar.getInstance();
        cld.setTime(showFirstDate);
        // Adding to DAY_OF_WEEK shifts the full date by days. For example, a first show day on the
        // 10th with 3 configured days before gives the 7th.
        cld.add(Calendar.DAY_OF_WEEK, -context.getResources().getInteger(R.integer.agenda_days_before_show));
        return cld.getTime();
    }

    public static Date resolveLastAgendaDate(Context context) {

        // The last day in provider order is taken as the final agenda date; an empty list falls
        // back to the current time.
        List<AgendaDay> agendaDays = AgendaDataProvider.getDays(context);
        if (agendaDays.size() == 0) {
            return new Date();
        } else {
            return agendaDays.get(agendaDays.size() - 1).getDayTime();
        }
    }

    public static Date getCurrentDateTime() {
        return new Date();
    }

    public static <T extends View> void setBackgroundForEvent(T eventView, AgendaAppointmentType eventType) {
        // A null type leaves the view's background unchanged.
        if (eventType != null) {
            int idBackground;

            switch (eventType) {
                case EXHIBITOR:
                    idBackground = R.drawable.agenda_appointment_exhibitor_background;
                    break;
                case SESSION:
                    idBackground = R.drawable.agenda_appointment_session_background;
                    break;
                case MEETING:
                case MEETING_CONNECT:
                    idBackground = R.drawable.agenda_appointment_request_background;
                    break;
                case OTHER:
                    idBackground = R.drawable.agenda_appointment_other_background;
                    break;
                default:
                    idBackground = -1;
                    Logger.getLogger().w(AgendaService.class, "Unknown appointment type");
            }

            eventView.setBackgroundResource(idBackground);

        }
    }


    public static void gotoTarget(Context context, Appointment appointment) {
        gotoTarget(context, appointment.getType(), appointment.getTargetID());
    }

    /**
     * Only EXHIBITOR and SESSION have a destination; every other type, including MEETING and
     * OTHER, does nothing.
     */
    public static void gotoTarget(Context context, AgendaAppointmentType appointmentType, int appointmentTargetId) {
        if (appointmentType == AgendaAppointmentType.EXHIBITOR) {
            NavigationService.gotoExhibitor(context, appointmentTargetId);
        } else if (appointmentType == AgendaAppointmentType.SESSION) {
            NavigationService.gotoSession(context, appointmentTargetId);
        }
    }


    /**
     * Constructing AgendaObjects cancels the alarms of both appointment lists; nothing is
     * rescheduled afterwards.
     */
    public static void clearAgendaReminders(Context context) {
        new AgendaObjects(context);
    }


    /**
     * Existing alarms are cleared first by the AgendaObjects constructor, then rescheduled per
     * active appointment. Any exception, including one from loading data, is logged and ends the
     * whole pass.
     */
    public static void updateAgendaReminders(Context context) {
        try {
            AgendaObjects ao = new AgendaObjects(context);
            // A single Calendar is reused; setTime resets it for each appointment.
            Calendar target = Calendar.getInstance();
            Date now = new Date();

            for (Appointment appointment : ao.apActiveList) {
                // An alert interval of -1 marks an appointment with no reminder.
                if (appointment.getAlertInterval() == -1)
                    //skip event without reminder
                    continue;


                target.setTime(appointment.getBegin());
                // The reminder fires alertInterval minutes before the start. For example, a 10:00
                // start with an interval of 15 gives 09:45.
                target.add(Calendar.MINUTE, -appointment.getAlertInterval());

                // Skips reminders whose time has already passed, even if the event is still ahead.
                // At 09:50, the 09:45 reminder above is skipped.
                if (now.getTime() > target.getTimeInMillis())
                    //event time already over, skip to next element
                    continue;


                PendingIntent pendingIntent = createPendingIntent(context, new Intent(context, AgendaEventAlarmReceiver.class), appointment);
                ao.alarmManager.set(AlarmManager.RTC_WAKEUP, target.getTimeInMillis(), pendingIntent);
            }
        } catch (Exception e) {
            Logger.getLogger().w(AgendaService.class, "Unable to set the next Agenda reminder, database not accessible yet", e);
        }
    }

    /**
     * Puts the appointment's ids, subject, target, type name and start millis into the intent,
     * then wraps it in a broadcast PendingIntent keyed by the user data id. FLAG_UPDATE_CURRENT
     * replaces the extras of a matching existing PendingIntent, so appointments sharing a user
     * data id share one alarm intent.
     */
    private static PendingIntent createPendingIntent(Context context, Intent intent, Appointment appointment) {
        intent.putExtra("sherpa_key", appointment.getId());
        intent.putExtra("APPOINTMENT_ID", appointment.getUserDataId());
        intent.putExtra("APPOINTMENT_SUBJECT", appointment.getSubject());
        intent.putExtra("TARGETID", appointment.getTargetID());
        intent.putExtra("TYPE", appointment.getType().toString());
        intent.putExtra("DATE", appointment.getBegin().getTime());
        return PendingIntent.getBroadcast(context, appointment.getUserDataId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Rebuilds each appointment's PendingIntent to match the one used when scheduling, then
     * cancels both it and any alarm set with it. The single Intent is reused and its extras are
     * overwritten for each appointment.
     */
    private static void clearAlarms(Context context, AlarmManager alarmManager, List<Appointment> appointmentList) {
        Intent alarmIntent = new Intent(context, AgendaEventAlarmReceiver.class);

        for (Appointment a : appointmentList) {
            PendingIntent pendingIntent = createPendingIntent(context, alarmIntent, a);

            if (pendingIntent != null) {
                pendingIntent.cancel();
                alarmManager.cancel(pendingIntent);
            }
        }
    }


    /**
     * Bundles what reminder handling needs; creating one has the side effect of cancelling the
     * alarms of both lists.
     */
    private static class AgendaObjects {
        final Context context;
        final List<Appointment> apActiveList;
        final List<Appointment> apUnusedList;
        final AlarmManager alarmManager;


        public AgendaObjects(Context context) {
            this.context = context;
            this.apActiveList = AgendaDataProvider.getAppointmentsForConferenceDays(context, true);
            this.apUnusedList = AgendaDataProvider.getAppointmentsForConferenceDays(context, false);
            this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            clearAlarms();
        }

        private void clearAlarms() {
            AgendaService.clearAlarms(context, alarmManager, apUnusedList);
            AgendaService.clearAlarms(context, alarmManager, apActiveList);
        }

    }

}
