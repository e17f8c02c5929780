/*
 * Checks the smart actions of the sample page reached from the Smart actions home icon. Each
 * action is triggered by tapping its icon or by sending the smart-action broadcast directly.
 * Results are read from the host's screen text: toasts, dialogs, the top activity, or intents that
 * the app hands to another app.
 */
package com.syrivel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.syrivel.infrastructure.android.activity.HomeActivity;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sample page smartActions (home icon "Smart actions"), one icon per smart action, tapped from the start. */
@RunWith(RobolectricTestRunner.class)
public class SmartActionsTest {

    private final AppHost phone = new AppHost();

    /**
     * Opens the Smart actions page from home; the screen text read at the end is not used.
     */
    private void reachSmartActions() throws Exception {
        phone.startToHome();
        phone.command("tap Smart actions");
        phone.screen();
    }

    @Test
    public void toastOpenPageAndGoToHome() throws Exception {
        reachSmartActions();

        phone.command("tap Toast");
        assertTrue(phone.screen().contains("toast: \"Hello\""));

        // An open-page action shows the named page in a PageFragmentActivity. Back returns to the
        // smart actions page, whose Home icon then puts HomeActivity on top.
        phone.command("tap Open About");
        assertEquals(PageFragmentActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("Opening hours: 9:00 to 18:00."));

        phone.command("back");
        phone.command("tap Home");
        assertEquals(HomeActivity.class, phone.top().getClass());
    }

    @Test
    public void openPhoneStartsTheDialerWithTheNumber() throws Exception {
        reachSmartActions();

        phone.command("tap Phone");
        String screen = phone.screen();
        // The dial action shows up as an intent for another app with the DIAL action, not as a
        // screen of this app.
        assertTrue(screen, screen.contains("intent for another app: Intent { act=android.intent.action.DIAL"));
    }

    @Test
    public void aMailWhoseBodyHasAPercentSignStillOpensTheMailApp() throws Exception {
        phone.startToHome();
        // The body holds a bare percent sign that is no valid percent escape; the mail action must
        // still produce a SEND intent.
        phone.top().sendBroadcast(NavigationIntentFactory.newSmartActionIntent("openmail/a@b.c?body=50% off", phone.top()));
        phone.command("screen");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("intent for another app: Intent { act=android.intent.action.SEND"));
    }

    @Test
    public void aMissingPageGivesBadCommandSyntaxAndAnUnknownNameOpensThePageOfThatName() throws Exception {
        reachSmartActions();

        // The bad-page command is rejected in a Bad command syntax dialog that quotes the command,
        // and no toast is shown. Close dismisses the dialog before the next tap.
        phone.command("tap Bad page");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Bad command syntax\"") && screen.contains("atouch://openPage/nosuchpage"));
        assertFalse(screen, screen.contains("toast:"));
        phone.command("tap Close");

        // A name the app does not know is taken as a page file to load, and the failure toast
        // names that file.
        phone.command("tap Unknown");
        screen = phone.screen();
        assertTrue(screen, screen.contains("toast:") && screen.contains("foo.page"));
    }

    @Test
    public void aShortlistWithAnIdThatIsNoNumberSaysInvalidItemId() throws Exception {
        reachSmartActions();

        // A shortlist whose id does not parse as a number only toasts.
        phone.command("tap Bad id");
        assertTrue(phone.screen().contains("toast: \"Invalid item id\""));
    }

    @Test
    public void aShortlistByAGuestAsksToSignInFirst() throws Exception {
        reachSmartActions();

        // A guest's shortlist opens the sign-in screen, which offers to continue as guest.
        phone.command("tap Shortlist");
        assertEquals("OAuthPageFragmentActivity", phone.top().getClass().getSimpleName());
        assertTrue(phone.screen().contains("\"Continue as guest\""));
    }

    @Test
    public void aSmartActionBroadcastIsRunByTheReceiverTheStartRegistered() throws Exception {
        phone.startToHome();
        phone.screen();

        // Sent to the application context, not to an activity, so it runs only if a receiver
        // registered at start picks it up.
        RuntimeEnvironment.getApplication().sendBroadcast(
                NavigationIntentFactory.newSmartActionIntent("toast/Broadcast", RuntimeEnvironment.getApplication()));
        phone.command("screen");
        assertTrue(phone.screen().contains("toast: \"Broadcast\""));
    }

    @Test
    public void aViewBroadcastWithTheSchemeIsASmartActionToo() throws Exception {
        phone.startToHome();
        phone.screen();

        // A plain VIEW intent with the app's scheme is handled as a smart action; sessiondetail/3
        // opens the detail page of session 3.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_VIEW, Uri.parse("atouch://sessiondetail/3")));
        phone.command("screen");
        assertEquals(PageFragmentActivity.class, phone.top().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Masterclass: packaging design\""));
    }
}
