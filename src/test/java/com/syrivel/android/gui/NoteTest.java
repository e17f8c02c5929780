/*
 * Drives the started app under Robolectric through AppHost, one test per note scenario. Some tests
 * store a note with UserDataProvider and read it back by its key. Others open the note editor with
 * a notedetail smart action broadcast and check AppHost's text dump of the screen. In that dump a
 * view appears as @id with its class and quoted text, and a toast as a line beginning with toast:.
 */
package com.syrivel.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.syrivel.android.R;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.domain.entity.userdata.UserNote;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.HomeActivity;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.intent.NoteIntentFactory;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Notes in the started app: storage through UserDataProvider, and the note editor opened by `notedetail/<key>`. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own host.
     */
    private final AppHost phone = new AppHost();

    /**
     * Fills an empty note from the store by key; when nothing matches, getId stays null, which the
     * delete checks rely on.
     */
    private static UserNote read(Context context, String key) {
        UserNote note = new UserNote();
        UserDataProvider.getEntityBySherpaKey(context, key, note);
        return note;
    }

    /** A note on exhibitor 1 (Acme Robotics). */
    private static UserNote exhibitorNote(String content) {
        UserNote note = new UserNote();
        note.setTargetType(TargetType.EXHIBITOR);
        note.setTargetID(1);
        note.setContent(content);
        return note;
    }

    /**
     * The key returned by insert is used for every later read, update and delete.
     */
    @Test
    public void aNoteIsStoredReadUpdatedAndDeleted() throws Exception {
        phone.startToHome();
        Context context = phone.top();

        UserNote note = exhibitorNote("Great demo");
        // lastEdit is set before the insert so its stored value can be checked as non-null.
        note.setLastEdit(new Date());
        String key = UserDataProvider.insert(context, note);
        assertNotNull(key);

        UserNote stored = read(context, key);
        assertEquals(key, stored.getId());
        assertEquals("Great demo", stored.getContent());
        assertEquals(TargetType.EXHIBITOR, stored.getTargetType());
        assertEquals(Integer.valueOf(1), stored.getTargetID());
        assertNotNull(stored.getLastEdit());

        stored.setContent("Great demo, call back");
        UserDataProvider.update(context, stored);
        assertEquals("Great demo, call back", read(context, key).getContent());

        UserDataProvider.delete(context, stored);
        // After deletion the read fills nothing, so the id stays null.
        assertNull(read(context, key).getId());
    }

    @Test
    public void aNoteWhoseTextHoldsAQueryKeyIsStoredAsWritten() throws Exception {
        phone.startToHome();
        Context context = phone.top();
        // The text holds a colon between two words and must come back exactly as written.
        String key = UserDataProvider.insert(context, exhibitorNote("Ask the price:group of 12"));

        assertEquals("Ask the price:group of 12", read(context, key).getContent());
    }

    @Test
    public void notedetailOpensTheNoteWhichIsEditedSavedThenDeleted() throws Exception {
        phone.startToHome();
        Context context = phone.top();
        UserNote note = exhibitorNote("Great demo");
        note.setLastEdit(new Date());
        String key = UserDataProvider.insert(context, note);

        // The smart action notedetail/ followed by the key opens that note in NoteActivity.
        context.sendBroadcast(NavigationIntentFactory.newSmartActionIntent("notedetail/" + key, context));
        phone.command("screen");
        assertEquals(NoteActivity.class, phone.top().getClass());
        String editor = phone.screen();
        // An unchanged note shows its target's name and its text, with a delete button but no save
        // button.
        assertTrue(editor, editor.contains("\"Acme Robotics\"") && editor.contains("@note AppCompatEditText \"Great demo\"")
                && editor.contains("@action_note_delete") && !editor.contains("@action_note_save"));

        // Changing the text makes save appear; saving returns home and stores the new text.
        phone.command("type @note Great demo, call back");
        assertTrue(phone.screen().contains("@action_note_save"));
        phone.command("tap @action_note_save");
        assertEquals(HomeActivity.class, phone.top().getClass());
        assertEquals("Great demo, call back", read(context, key).getContent());

        context.sendBroadcast(NavigationIntentFactory.newSmartActionIntent("notedetail/" + key, context));
        phone.command("screen");
        assertTrue(phone.screen().contains("@note AppCompatEditText \"Great demo, call back\""));
        // Delete asks for confirmation; Yes removes the note, so its id then reads null.
        phone.command("tap @action_note_delete");
        phone.command("tap Yes");
        assertEquals(HomeActivity.class, phone.top().getClass());
        assertNull(read(context, key).getId());
    }

    @Test
    public void anUnknownNotedetailKeyToastsThatTheNoteIsNotFound() throws Exception {
        phone.startToHome();
        Context context = phone.top();
        phone.screen();

        context.sendBroadcast(NavigationIntentFactory.newSmartActionIntent("notedetail/nosuchkey", context));
        phone.command("screen");
        String screen = phone.screen();
        assertEquals(HomeActivity.class, phone.top().getClass());
        // An unknown key keeps the user on home and shows the not-found toast; only the start of
        // the message is matched, without a closing quote.
        assertTrue(screen, screen.contains("toast: \"" + context.getString(R.string.unable_to_find_note_message)));
    }

    @Test
    public void aNoteForANonNumberIdToastsNoteNotFoundAndCloses() throws Exception {
        phone.startToHome();
        Context context = phone.top();
        phone.screen();

        // Opens the editor directly with a target id that is not a number; it closes back to home
        // with a different not-found message.
        context.startActivity(NoteIntentFactory.buildStartNoteActivityIntent(context, "abc", TargetType.EXHIBITOR));
        phone.command("screen");
        String screen = phone.screen();
        assertEquals(HomeActivity.class, phone.top().getClass());
        assertTrue(screen, screen.contains("toast: \"" + context.getString(R.string.note_not_found) + "\""));
    }

    @Test
    public void emptyingANoteHidesItsButtonsAndBackAsksToDeleteOrToSave() throws Exception {
        phone.startToHome();
        Context context = phone.top();
        String key = UserDataProvider.insert(context, exhibitorNote("Great demo"));

        context.sendBroadcast(NavigationIntentFactory.newSmartActionIntent("notedetail/" + key, context));
        phone.command("screen");
        ((EditText) phone.top().findViewById(R.id.note)).setText("");
        phone.command("screen");
        String empty = phone.screen();
        // An empty note shows neither the save nor the delete button.
        assertTrue(empty, !empty.contains("@action_note_save") && !empty.contains("@action_note_delete"));
        phone.command("back");
        assertTrue(phone.screen().contains("\"" + context.getString(R.string.delete_empty_note) + "\""));
        // Answering No to the prompt about deleting the empty note leaves without deleting, so the
        // stored text is unchanged.
        phone.command("tap No");
        assertEquals(HomeActivity.class, phone.top().getClass());
        assertEquals("Great demo", read(context, key).getContent());

        context.sendBroadcast(NavigationIntentFactory.newSmartActionIntent("notedetail/" + key, context));
        phone.command("screen");
        phone.command("type @note Great demo, again");
        phone.command("back");
        // Changed text followed by back asks whether to save; Yes stores the new text.
        assertTrue(phone.screen().contains("\"" + context.getString(R.string.save_note) + "\""));
        phone.command("tap Yes");
        assertEquals(HomeActivity.class, phone.top().getClass());
        assertEquals("Great demo, again", read(context, key).getContent());
    }
}
