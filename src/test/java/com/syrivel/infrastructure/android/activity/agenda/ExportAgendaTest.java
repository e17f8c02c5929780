/*
 * Drives the app through AppHost text commands to check agenda export into the phone calendar. The
 * first export writes the appointments, and a repeat export finds nothing to do. A changed
 * appointment raises a choice to overwrite, copy, skip or stop, and a refused calendar permission
 * ends with a toast. Each test signs in by setting the login flag directly, creates one
 * appointment, then reads the calendar rows back as ContentValues to compare titles, locations and
 * counts. The static login provider is cleared before and after each test so one test's signed-in
 * state does not carry into the next.
 */
package com.syrivel.infrastructure.android.activity.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Agenda export to the phone's calendar, for a signed-in user (the login tests sign in from the start; here the state is set). */
@RunWith(RobolectricTestRunner.class)
public class ExportAgendaTest {

    private final AppHost phone = new AppHost();

    /** Signed in, on the agenda, with a new appointment of this subject (the user data outlives a test in this process). */
    private void agendaSignedInWith(String subject) throws Exception {
        phone.startToHome();
        ReflectionHelpers.setStaticField(LoginService.class, "provider", null); // a new process: no provider of an earlier test
        // Marks the user as signed in through a provider made from the current activity, without
        // going through the login screens.
        LoginService.createLoginDataProvider(phone.top()).markAsLogged();
        phone.command("tap Agenda");
        phone.command("menu Add other");
        phone.command("type @agendaEditSubject " + subject);
        phone.command("tap Save");
        phone.screen();
    }

    @After
    public void signOutForTheNextTests() {
        ReflectionHelpers.setStaticField(LoginService.class, "provider", null);
    }

    /**
     * Scans the calendar rows for the first one whose title column equals the given title. It
     * returns null when none matches, so a caller chaining getAsString on the result gets a
     * NullPointerException if the export wrote no such event.
     */
    private ContentValues event(String title) {
        for (ContentValues event : phone.calendarEvents()) {
            if (title.equals(event.getAsString("title"))) return event;
        }
        return null;
    }

    @Test
    public void theAgendaIsWrittenOnceThenTheCalendarIsUpToDate() throws Exception {
        agendaSignedInWith("Latte");

        phone.command("menu Export agenda");
        assertTrue(phone.screen().contains("\"Select a calendar\""));
        phone.command("tap Phone");
        // count is read right after the first export and reused below: the toast must name this
        // number, and the repeat export must leave the size unchanged.
        int count = phone.calendarEvents().size();
        assertTrue(phone.screen().contains("toast: \"" + count + " appointments exported\""));
        assertEquals("Europe/Paris", event("Latte").getAsString("eventTimezone"));

        // Second export of unchanged data: the up-to-date toast shows instead of a count, and no
        // row is added.
        phone.command("menu Export agenda");
        phone.command("tap Phone");
        assertTrue(phone.screen().contains("toast: \"The calendar is already up to date.\""));
        assertEquals(count, phone.calendarEvents().size());
    }

    @Test
    public void aCalendarEventWithoutLocationStillMatchesItsAppointment() throws Exception {
        agendaSignedInWith("Mocha");
        phone.command("menu Export agenda");
        phone.command("tap Phone");
        event("Mocha").remove("eventLocation"); // the calendar app cleared it

        // The repeat export must still see the event as matching its appointment, although its
        // location column is now absent.
        phone.command("menu Export agenda");
        phone.command("tap Phone");
        assertTrue(phone.screen().contains("toast: \"The calendar is already up to date.\""));
    }

    @Test
    public void aChangedAppointmentAsksOverwriteCopyOrSkip() throws Exception {
        agendaSignedInWith("Espresso");
        phone.command("menu Export agenda");
        phone.command("tap Phone");
        int count = phone.calendarEvents().size();
        // Changing the location after the export makes the stored event differ from its
        // appointment, which raises the conflict dialog on the next export.
        phone.command("tap Espresso");
        phone.command("type @agendaEditLocation Room 9");
        phone.command("tap Save");

        phone.command("menu Export agenda");
        phone.command("tap Phone");
        String dialog = phone.screen();
        assertTrue(dialog, dialog.contains("\"This appointment is already in the calendar\"") && dialog.contains("\"Espresso\""));
        // Overwrite then Continue rewrites the existing event: the toast reports one export, and
        // the event now carries the new location.
        phone.command("tap Overwrite");
        phone.command("tap Continue");
        String result = phone.screen();
        assertTrue(result, result.contains("toast: \"1 appointments exported\""));
        assertEquals("Room 9", event("Espresso").getAsString("eventLocation"));

        phone.command("tap Espresso");
        phone.command("type @agendaEditLocation Room 10");
        phone.command("tap Save");
        phone.command("menu Export agenda");
        phone.command("tap Phone");
        // Skip on the only changed appointment leaves nothing to export, so Continue ends with the
        // stopped toast rather than a count.
        phone.command("tap Skip");
        phone.command("tap Continue");
        assertTrue(phone.screen().contains("toast: \"Export stopped.\""));

        // Room 10 was never written, so the conflict is raised again. Make a copy adds a second
        // event, hence count + 1.
        phone.command("menu Export agenda");
        phone.command("tap Phone");
        phone.command("tap Make a copy");
        phone.command("tap Continue");
        assertEquals(count + 1, phone.calendarEvents().size());
        assertTrue(phone.screen().contains("toast: \"1 appointments exported\""));

        phone.command("tap Espresso");
        phone.command("type @agendaEditLocation Room 11");
        phone.command("tap Save");
        phone.command("menu Export agenda");
        phone.command("tap Phone");
        // Stop returns straight to the agenda with no toast and no calendar write, so the size
        // stays at count + 1.
        phone.command("tap Stop");
        assertEquals(AgendaActivity.class, phone.top().getClass());
        assertFalse(phone.screen().contains("toast:"));
        assertEquals(count + 1, phone.calendarEvents().size());
    }

    @Test
    public void refusingTheCalendarPermissionClosesWithAToast() throws Exception {
        agendaSignedInWith("Decaf");

        // deny is issued before the export so that the calendar permission request is refused; no
        // event is written.
        phone.command("deny");
        phone.command("menu Export agenda");

        assertEquals(AgendaActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("toast: \"The calendar permission was refused.\""));
        assertTrue(phone.calendarEvents().isEmpty());
    }
}
