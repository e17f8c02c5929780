/*
 * Drives the app through an AppHost with text commands and checks the actions that write user data
 * for a signed-in user: shortlisting, visited marks, notes and agenda sessions. Each test first
 * empties records.json under the host's server data and signs in. It then acts through taps and
 * checks the toast or screen text. Stored rows are counted through count. A guest who starts such
 * an action is sent to the sign-in screen first, and the action completes once sign-in is done.
 */
package com.syrivel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrivel.android.gui.NoteActivity;
import com.syrivel.android.login.authentication.OAuthPageFragmentActivity;
import com.syrivel.android.map.SmartMapActivity;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.domain.entity.userdata.UserNote;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;
import com.syrivel.infrastructure.android.activity.agenda.AddSessionActivity;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Actions that need a signed-in user (shortlist smart actions, stars, visited marks and My shortlist, notes). */
@RunWith(RobolectricTestRunner.class)
public class SignedInActionsTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh host; count
     * reads the database through whatever activity is on top of it.
     */
    private final AppHost phone = new AppHost();

    @Test
    public void shortlistAsGuestSignsInFirst() throws Exception {
        phone.startToHome();
        // Written after the start but before the sign-in, so no user data comes back from the
        // server and the shortlist count below can only come from this tap.
        Files.write(AppHost.serverData().resolve("records.json"), "{}".getBytes(StandardCharsets.UTF_8)); // none synced back
        phone.command("tap Smart actions");
        phone.command("tap Shortlist");
        // A guest's shortlist opens the sign-in screen instead of adding. Completing the sample
        // sign-in then runs the pending shortlist, as the toast and the count of one show.
        assertEquals(OAuthPageFragmentActivity.class, phone.top().getClass());
        phone.command("tap Sample redirect");

        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast: \"Added to your favorites\""));
        assertEquals(1, count("shortlist"));
        phone.command("tap Unshortlist");
        screen = phone.screen();
        assertTrue(screen, screen.contains("toast: \"Removed from your favorites\""));
    }

    /** Live user_data rows of the signed-in user in this group. */
    private long count(String group) {
        // Rows whose delete_dt is set to a nonzero value are left out, so a removed item stops
        // counting; the user is the query's :user named parameter.
        return SQLiteQueryFactory.buildShowDataQuery(phone.top(), "SELECT count(*) FROM user_data WHERE user_id = :user AND group_name = '"
                + group + "' AND (delete_dt IS NULL OR delete_dt = 0)").execForLong();
    }

    @Test
    public void signedInTheRowStarShortlistsAndTheDetailButtonMarksVisited() throws Exception {
        signIn();
        phone.command("tap Exhibitors");
        // Taps the first row's icon, which the My shortlist test shows shortlists the other
        // exhibitor and not the one opened next; so the shortlist and visited counts are each one
        // row.
        phone.command("tap @shortlist_iconContainer");
        assertEquals(1, count("shortlist"));

        phone.command("tap Acme Robotics");
        phone.command("tap @set_as_visited_button");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast: \"Marked as visited\""));
        assertEquals(1, count("visited"));
    }

    @Test
    public void myShortlistListsTheShortlistedExhibitorTogglesVisitedAndRoutesToItsBooth() throws Exception {
        signIn();
        phone.command("tap Exhibitors");
        phone.command("tap @shortlist_iconContainer");
        // Back returns to the home page, where the My shortlist item is.
        phone.command("back");

        phone.command("tap My shortlist");
        String screen = phone.screen();
        // Only the shortlisted exhibitor is listed, together with its booth; the exhibitor that
        // was not shortlisted is absent.
        assertTrue(screen, screen.contains("@exhibitor_map_view_title TextView \"Acme Packaging\"") && screen.contains("\"Booth B201\"")
                && !screen.contains("Acme Robotics"));
        // After the tap the icon's id changes from _off to _on, and the toggle stores one visited
        // row.
        phone.command("tap @exhibitor_map_view_icon_1_off");
        screen = phone.screen();
        assertTrue(screen, screen.contains("@exhibitor_map_view_icon_1_on"));
        assertEquals(1, count("visited"));

        // The second icon opens the smart map with the exhibitor set as the route's destination.
        phone.command("tap @exhibitor_map_view_icon_2");
        assertEquals(SmartMapActivity.class, phone.top().getClass());
        screen = phone.screen();
        assertTrue(screen, screen.contains("@route_selector_to AppCompatTextView \"Acme Packaging\""));
    }

    @Test
    public void signedInTheNoteButtonSavesANote() throws Exception {
        signIn();
        phone.command("tap Exhibitors");
        phone.command("tap Acme Robotics");
        phone.command("tap @note_button");
        assertEquals(NoteActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("\"Acme Robotics\""));
        phone.command("type @note Great demo");
        // Saving closes the note editor and returns to the exhibitor's page, with one note row
        // stored.
        phone.command("tap @action_note_save");

        assertEquals(PageFragmentActivity.class, phone.top().getClass());
        assertEquals(1, count("note"));
    }

    @Test
    public void myNotesListsTheSavedNoteAndDropsItOnceDeleted() throws Exception {
        signIn();
        UserNote note = new UserNote();
        note.setTargetType(TargetType.EXHIBITOR);
        note.setTargetID(1);
        note.setContent("Great demo");
        // The note is stored directly, not through the note screen, for the exhibitor with id 1;
        // My notes then shows it under that exhibitor's name.
        UserDataProvider.insert(phone.top(), note);

        phone.command("tap My notes");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("@db_subject TextView \"Acme Robotics\"") && screen.contains("\"Great demo\""));
        phone.command("tap Acme Robotics");
        assertEquals(NoteActivity.class, phone.top().getClass());
        phone.command("tap @action_note_delete");
        // Deleting asks for confirmation. After Yes the app is back on My notes, which no longer
        // lists the note.
        phone.command("tap Yes");
        screen = phone.screen();
        assertTrue(screen, screen.contains("\"My notes\"") && !screen.contains("Great demo"));
    }

    @Test
    public void theSessionRowAgendaIconAddsTheSessionAndASecondTapOffersToRemoveIt() throws Exception {
        signIn();
        phone.command("tap Sessions");
        // On a session row the icon opens the add-session form instead of toggling, and saving
        // that form stores one agenda row.
        phone.command("tap @shortlist_iconContainer");
        assertEquals(AddSessionActivity.class, phone.top().getClass());
        phone.command("tap Save");
        assertEquals(1, count("agenda"));

        // A second tap on the same icon asks before removing. After OK the live count is zero
        // again.
        phone.command("tap @shortlist_iconContainer");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Remove this session from your agenda?\""));
        phone.command("tap OK");
        assertEquals(0, count("agenda"));
    }

    /**
     * Empties records.json before signing in, as the guest shortlist test does, so no server
     * records come back with the sign-in.
     */
    private void signIn() throws Exception {
        phone.startToHome();
        Files.write(AppHost.serverData().resolve("records.json"), "{}".getBytes(StandardCharsets.UTF_8));
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
    }
}
