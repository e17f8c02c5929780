/*
 * Drives the agenda of the sample show through AppHost and checks it both on screen and in the
 * stored appointments, which are read back with AgendaDataProvider. Tests add, edit and delete
 * blocks through the forms, and start forms from smart actions and broadcasts. Some tests insert
 * appointments directly through UserDataProvider. Stored data is looked up by subject among
 * today's appointments, since the first show day is today, so subjects differ from test to test.
 */
package com.syrivel.infrastructure.android.activity.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrivel.domain.entity.AgendaDay;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.SessionSelectorActivity;
import com.syrivel.infrastructure.android.dataprovider.AgendaDataProvider;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.view.utils.SessionRegistrationDialogActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The agenda (home tile "Agenda") on the sample show: day grid, add/edit/delete, requests, day list and subjects. */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    private final AppHost phone = new AppHost();

    /**
     * The grid tests start here, so the grid opens on today, the first show day.
     */
    private void openAgenda() throws Exception {
        phone.startToHome();
        phone.command("tap Agenda");
        phone.screen();
    }

    /**
     * All of today's appointments, read with the top activity as context.
     */
    private List<Appointment> today() {
        return AgendaDataProvider.getAppointmentsForDay(phone.top(), new Date(), true);
    }

    /** Today's appointment of this subject (the user data outlives a test in this process), null if none. */
    private Appointment today(String subject) {
        for (Appointment appointment : today()) {
            // Returns the first match; an appointment with a null subject would throw a
            // NullPointerException here.
            if (appointment.getSubject().equals(subject)) return appointment;
        }
        return null;
    }

    /**
     * The hour in the JVM's default time zone, the zone that Calendar.getInstance uses.
     */
    private static int hour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    @Test
    public void theAgendaTileOpensTodaysGridOfTheFirstShowDay() throws Exception {
        openAgenda();

        assertEquals(AgendaActivity.class, phone.top().getClass());
        String screen = phone.screen();
        // The title ends with the day's caption, and the hour labels run from 9 AM to 11 PM.
        assertTrue(screen, screen.contains("– Day 1\"") && screen.contains("\"9 AM\"") && screen.contains("\"11 PM\""));
    }

    @Test
    public void addOtherStoresANoonBlockOfTheShownDay() throws Exception {
        openAgenda();

        // With only a subject typed, the custom form saves a block on the shown day that starts at
        // noon and lasts 60 minutes.
        phone.command("menu Add other");
        assertEquals(AddCustomAppointmentActivity.class, phone.top().getClass());
        phone.command("type @agendaEditSubject Coffee");
        phone.command("tap Save");

        assertEquals(AgendaActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("@agendaTextViewTitle TextView \"Coffee\""));
        Appointment coffee = today("Coffee");
        assertEquals(12, hour(coffee.getBegin()));
        assertEquals(60, coffee.getMinutesDuration());
    }

    @Test
    public void addExhibitorPicksTheExhibitorFromTheFilteredList() throws Exception {
        openAgenda();

        phone.command("menu Add exhibitor");
        // Typing filters the exhibitor list: Rob keeps one exhibitor and drops the other.
        phone.command("type @location_selection_search_editText Rob");
        String list = phone.screen();
        assertTrue(list, list.contains("\"Acme Robotics\"") && !list.contains("\"Acme Packaging\""));
        phone.command("tap Acme Robotics");
        assertEquals(AddExhibitorActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("@agendaEditSubject EditText \"Acme Robotics\""));
        phone.command("tap Save");

        assertTrue(phone.screen().contains("@agendaTextViewTitle TextView \"Acme Robotics\""));
        assertEquals(Appointment.AgendaAppointmentType.EXHIBITOR, today("Acme Robotics").getType());
    }

    @Test
    public void addSessionTakesTheSessionsTimesAndPlace() throws Exception {
        openAgenda();

        phone.command("menu Add session");
        assertEquals(SessionSelectorActivity.class, phone.top().getClass());
        phone.command("tap Opening keynote");
        String form = phone.screen();
        assertTrue(form, form.contains("\"9:00 AM\"") && form.contains("\"10:00 AM\"") && form.contains("\"Main stage\""));
        assertFalse(form, form.contains("registration is required"));
        // The start time field is disabled because the times come from the session.
        assertFalse(phone.top().findViewById(com.syrivel.android.R.id.agendaStartPicker).findViewById(
                com.syrivel.android.R.id.dateTimePickerEditTime).isEnabled());
        phone.command("tap Save");

        assertTrue(phone.screen().contains("@agendaTextViewLocation TextView \"Main stage\""));
        Appointment keynote = today("Opening keynote");
        assertEquals(9, hour(keynote.getBegin()));
        assertEquals(60, keynote.getMinutesDuration());
        // The appointment points at session 1 through its target id.
        assertEquals(Integer.valueOf(1), keynote.getTargetID());
    }

    @Test
    public void theAddSessionSmartActionEndsTheFormAfterTheSessionsLength() throws Exception {
        phone.startToHome();
        phone.screen();

        // The smart action opens the form for session 3 directly. The form ends at 4:00 PM, two
        // hours after the 2:00 PM start, and marks the session as needing registration.
        phone.top().sendBroadcast(NavigationIntentFactory.newSmartActionIntent("addagendasession/3", phone.top()));
        phone.command("screen");

        assertEquals(AddSessionActivity.class, phone.top().getClass());
        String form = phone.screen();
        assertTrue(form, form.contains("\"Masterclass: packaging design\"") && form.contains("\"2:00 PM\"")
                && form.contains("\"4:00 PM\"") && form.contains("registration is required"));
    }

    @Test
    public void aPaidSessionShowsTheShowsWarning() throws Exception {
        openAgenda();

        phone.command("menu Add session");
        phone.command("tap Masterclass: packaging design");

        // Session 3 is paid, so the form shows the show's registration warning.
        assertTrue(phone.screen().contains("\"This session is paid: a registration is required.\""));
    }

    @Test
    public void aBlockOpensItsEditFormAndDeleteAsksFirst() throws Exception {
        openAgenda();
        phone.command("menu Add other");
        phone.command("type @agendaEditSubject Lunch");
        phone.command("tap Save");

        phone.command("tap Lunch");
        // Tapping the block opens its edit form. Renaming saves in place, so afterwards Tea exists
        // and Lunch does not.
        assertEquals(EditAppointmentActivity.class, phone.top().getClass());
        phone.command("type @agendaEditSubject Tea");
        phone.command("tap Save");
        assertTrue(phone.screen().contains("\"Tea\""));

        phone.command("tap Tea");
        phone.command("tap Delete");
        // Delete asks first. Cancel keeps the appointment, and Yes removes it from the grid and
        // from storage.
        assertTrue(phone.screen().contains("\"Delete this appointment?\""));
        phone.command("tap Cancel");
        assertTrue(today("Tea") != null && today("Lunch") == null);
        phone.command("tap Delete");
        phone.command("tap Yes");

        assertEquals(AgendaActivity.class, phone.top().getClass());
        assertFalse(phone.screen().contains("\"Tea\""));
        assertEquals(null, today("Tea"));
    }

    @Test
    public void aMeetingRequestIsQueuedAndASecondCallbackRequestShowsTheFirst() throws Exception {
        phone.startToHome();
        phone.command("tap Smart actions");

        phone.command("tap Meeting Acme");
        // The meeting request opens its own form; saving queues it and stores an appointment with
        // the meeting request status.
        assertEquals(AddRequestAppointment.class, phone.top().getClass());
        phone.command("tap Save");
        assertTrue(phone.screen().contains("toast: \"Your request has been queued and will be sent.\""));
        boolean queued = false;
        for (Appointment appointment : today()) {
            queued |= appointment.getRequestStatus() == Appointment.RequestStatus.EXHIBITOR_MEETING_REQUEST;
        }
        assertTrue(queued);

        phone.command("tap Callback Acme");
        // A first callback request shows no earlier one; once it is saved, a second request names
        // the first.
        assertFalse(phone.screen().contains("already requested"));
        phone.command("tap Save");
        phone.command("tap Callback Acme");
        assertTrue(phone.screen().contains("You already requested a callback on:"));

        // The two backs lead back to the home page, where the Agenda tile is.
        phone.command("back");
        phone.command("back");
        phone.command("tap Agenda"); // a callback (no end) is no block of the grid
        assertEquals(AgendaActivity.class, phone.top().getClass());
    }

    @Test
    public void theAddExhibitorSmartActionPrefillsTheForm() throws Exception {
        phone.startToHome();
        phone.command("tap Smart actions");

        phone.command("tap Agenda Acme");

        // The smart action opens the add-exhibitor form with the exhibitor already filled in.
        assertEquals(AddExhibitorActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("@agendaEditSubject EditText \"Acme Robotics\""));
    }

    @Test
    public void aPaidSessionIsConfirmedInADialogAFreeOneGoesThroughAtOnce() throws Exception {
        openAgenda();
        final List<String> results = new java.util.ArrayList<>();

        // Session 1 is free, so the callback runs before show returns and the list already holds
        // one result.
        SessionRegistrationDialogActivity.show(phone.top(), TargetType.SESSION, "1", context -> results.add("1"));
        assertEquals(1, results.size());

        // Session 3 is paid, so a dialog opens and the callback waits until Yes, which adds the
        // second result.
        SessionRegistrationDialogActivity.show(phone.top(), TargetType.SESSION, "3", context -> results.add("3"));
        phone.command("screen");
        assertTrue(phone.screen().contains("\"This session is paid: a registration is required.\""));
        assertEquals(1, results.size());
        phone.command("tap Yes");
        assertEquals("3", results.get(1));
    }

    @Test
    public void theDaysAreTheShowDaysCaptionedDayOneAndDayTwo() throws Exception {
        phone.startToHome();

        // There are two show days: the first falls on today's date, and they are captioned Day 1
        // and Day 2 in order.
        List<AgendaDay> days = AgendaDataProvider.getDays(phone.top());

        assertEquals(2, days.size());
        assertTrue(org.apache.commons.lang.time.DateUtils.isSameDay(new Date(), days.get(0).getDayTime()));
        assertEquals("Day 1", days.get(0).getCaption());
        assertEquals("Day 2", days.get(1).getCaption());
    }

    @Test
    public void pendingAndConfirmedMeetingsArePrefixed() throws Exception {
        phone.startToHome();
        // Stores meetings with request status 2, 3 and 4 under unprefixed subjects. Reading them
        // back adds Pending: for status 3 and Confirm: for status 4, and leaves status 2
        // unchanged.
        for (int status = 2; status <= 4; status++) {
            Appointment meeting = new Appointment(1, "Demo " + status, "", "", new Date(), new Date(),
                    Appointment.AgendaAppointmentType.MEETING, Appointment.NO_ALERT);
            meeting.setRequestStatus(status);
            UserDataProvider.insert(phone.top(), meeting);
        }

        assertTrue(today("Demo 2") != null);
        assertTrue(today("Pending: Demo 3") != null);
        assertTrue(today("Confirm: Demo 4") != null);
    }
}
