/*
 * Builds the list of agenda days and reads and writes appointments in the local database. One day
 * builder takes the conference days from a database query and the other from the show dates given
 * by PermissionManager. Both pad the list with uncaptioned days before and after, sized by integer
 * resources. Every appointment write goes through UserDataProvider and is followed by a reminder
 * refresh in AgendaService.
 */
package com.syrivel.infrastructure.android.dataprovider;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.domain.entity.AgendaDay;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.infrastructure.android.activity.permission.PermissionManager;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;
import com.syrivel.infrastructure.android.service.AgendaService;
import com.syrivel.infrastructure.android.service.data.EventStatType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AgendaDataProvider {

    private static final String DAY_COLUMN = "day";

    public static List<AgendaDay> getDaysUsingConferenceDay(Context context) {
        List<AgendaDay> conferenceDays = SQLiteQueryFactory.buildShowDataQueryWithNoParameter(context, R.string.sql_req_get_days).applyTemplate(
                new SQLiteQuery.SqliteTemplate<List<AgendaDay>>() {
                    @Override
                    public List<AgendaDay> execute(Cursor cursor) throws Exception {
                        int dayId = 1;
                        List<AgendaDay> result = new ArrayList<>();
                        // Reads the current row before calling moveToNext, so it relies on the
                        // cursor already sitting on the first row when execute is called. Captions
                        // are numbered from 1 in row order.
                        do {
                            Date day = SQLiteQueryUtils.parseEditionConfigDate(cursor.getString(cursor.getColumnIndex(DAY_COLUMN)));
                            result.add(new AgendaDay(day, String.format(context.getString(R.string.day_caption_format), dayId++), true));
                        } while (cursor.moveToNext());
                        return result;
                    }
                }, new ArrayList<AgendaDay>());


        int daysBeforeConference = context.getResources().getInteger(R.integer.agenda_days_before_show);
        int daysAfterConference = context.getResources().getInteger(R.integer.agenda_days_after_show);

        Calendar calendar = Calendar.getInstance();
        // With no conference rows, padding is centred on today. For two days before and one after,
        // the list becomes [today-2, today-1], and then today is appended, because lastDay is read
        // after the leading padding has been added.
        Date firstDay = conferenceDays.size() == 0 ? new Date() : conferenceDays.get(0).getDayTime();
        calendar.setTime(firstDay);
        // Each step moves the calendar back one day and inserts at index 0, so the list stays in
        // ascending date order.
        for (int i = 0; i != daysBeforeConference; i++) {
            calendar.add(Calendar.DATE, -1);
            conferenceDays.add(0, new AgendaDay(calendar.getTime()));
        }
        Date lastDay = conferenceDays.size() == 0 ? new Date() : conferenceDays.get(conferenceDays.size() - 1).getDayTime();
        calendar.setTime(lastDay);
        for (int i = 0; i != daysAfterConference; i++) {
            calendar.add(Calendar.DATE, 1);
            conferenceDays.add(new AgendaDay(calendar.getTime()));
        }
        return conferenceDays;
    }

    /**
     * Conference days are numbered from 1 and passed true, while padding days use the one-argument
     * constructor.
     */
    public static List<AgendaDay> getDays(Context context){
        Calendar calendar = Calendar.getInstance();
        List<AgendaDay> conferenceDays = new ArrayList<>();
        Date[] conferenceDates = PermissionManager.getShowDates(context);
        // The end date is moved one day later so that the loop, which stops once the date is no
        // longer before it, includes the last show day. For a show from the 10th to the 12th, the
        // end becomes the 13th, and the 10th, 11th and 12th are captioned 1, 2 and 3.
        calendar.setTime(conferenceDates[1]);
        calendar.add(Calendar.DATE, 1);
        conferenceDates[1] = calendar.getTime();
        calendar.setTime(conferenceDates[0]);
        int count = 1;
        do {
            Date day = calendar.getTime();
            conferenceDays.add(new AgendaDay(day, String.format(context.getString(R.string.day_caption_format), count++), true));
            calendar.add(Calendar.DATE, 1);
        } while (calendar.getTime().before(conferenceDates[1]));

        int daysBeforeConference = context.getResources().getInteger(R.integer.agenda_days_before_show);
        calendar.setTime(conferenceDates[0]);
        for (int i = 0; i != daysBeforeConference; i++) {
            calendar.add(Calendar.DATE, -1);
            Date day = calendar.getTime();
            conferenceDays.add(0, new AgendaDay(day));
        }
        int daysAfterConference = context.getResources().getInteger(R.integer.agenda_days_after_show);
        calendar.setTime(conferenceDates[1]);
        // Starts from the shifted end date and adds each day before advancing. With two days after
        // a show ending on the 12th, it appends the 13th and the 14th.
        for (int i = 0; i != daysAfterConference; i++) {
            Date day = calendar.getTime();
            conferenceDays.add(new AgendaDay(day));
            calendar.add(Calendar.DATE, 1);
        }
        return conferenceDays;
    }

    /**
     * When requestFinished is false, the sql_req_get_appointments_for_day_deleted query is used
     * instead. Both queries take the day as the :date parameter.
     */
    public static List<Appointment> getAppointmentsForDay(Context context, Date date, boolean requestFinished) {
        int requestId = R.string.sql_req_get_appointments_for_day;
        if (!requestFinished) {
            requestId = R.string.sql_req_get_appointments_for_day_deleted;
        }
        return SQLiteQueryFactory.buildShowDataQuery(context, requestId).addDateParam(":date", date)
                .applyTemplate(new SQLiteQuery.SqliteTemplate<List<Appointment>>() {
                    @Override
                    public List<Appointment> execute(Cursor cursor) throws Exception {
                        List<Appointment> result = new ArrayList<Appointment>();
                        do {
                            Appointment appointment = new Appointment();
                            UserDataProvider.parseResultLineToEntity(cursor, appointment);
                            // Only meeting appointments get a subject prefix. Request status 4
                            // adds "Confirm: ", status 3 adds "Pending: ", and any other status
                            // leaves the subject unchanged.
                            if (appointment.getType().equals(Appointment.AgendaAppointmentType.MEETING)) {
                                if (appointment.getRequestStatus() == 4) {
                                    appointment.setSubject("Confirm: " + appointment.getSubject());
                                } else if (appointment.getRequestStatus() == 3) {
                                    appointment.setSubject("Pending: " + appointment.getSubject());
                                }
                            }
                            result.add(appointment);
                        } while (cursor.moveToNext());
                        return result;
                    }
                }, new ArrayList<Appointment>());
    }

    /**
     * Runs one appointment query per day returned by getDays, padding days included, and
     * concatenates the results in day order.
     */
    public static List<Appointment> getAppointmentsForConferenceDays(Context context, boolean requestFinished) {
        List<AgendaDay> conferenceDays = getDays(context);
        List<Appointment> result = new ArrayList<>();
        for (AgendaDay conferenceDay : conferenceDays) {
            result.addAll(getAppointmentsForDay(context, conferenceDay.getDayTime(), requestFinished));
        }
        return result;
    }

    /**
     * Inserts first, then records a statistic chosen by request status, then refreshes reminders.
     * Statuses 2 and 1 each send their own event and call toString on the target id, so they need
     * a non-null one. Any other status sends ADD_APPOINTMENT with the type caption and passes null
     * when the target id is absent.
     */
    public static void addAppointement(Context context, Appointment appointment) {
        UserDataProvider.insert(context, appointment);
        if (appointment.getRequestStatus() == 2) {
            StatisticSender.sendFromCurrentPage(context, EventStatType.REQUEST_APPOINTMENT, appointment.getTargetID().toString());
        } else if (appointment.getRequestStatus() == 1) {
            StatisticSender.sendFromCurrentPage(context, EventStatType.REQUEST_CALLBACK, appointment.getTargetID().toString());
        } else {
            StatisticSender.sendFromCurrentPage(context, EventStatType.ADD_APPOINTMENT, appointment.getType().getCaption(),
                    appointment.getTargetID() == null ? null : appointment.getTargetID().toString());
        }
        AgendaService.updateAgendaReminders(context);
    }

    /**
     * Reminders are refreshed after the update so they reflect the changed appointment. No
     * statistic is sent here.
     */
    public static void updateAppointement(Context context, Appointment appointment) {
        UserDataProvider.update(context, appointment);
        AgendaService.updateAgendaReminders(context);
    }

    public static boolean isSessionNeedWarning(Context context, int sessionId) {
        return SQLiteQueryFactory.buildGenericQuery(context, R.string.sql_req_session_requires_warning).addParam(":session_id", sessionId)
                .execForBoolean();
    }
}
