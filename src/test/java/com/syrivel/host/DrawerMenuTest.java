package com.syrivel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrivel.android.uicomponents.menu.NotificationCounterChecker;
import com.syrivel.infrastructure.android.activity.HomeActivity;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The side drawer menu on the sample show's mainmenu.menu, run from the launcher through the start command's host. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

    private final AppHost phone = new AppHost();

    @Test
    public void theHomeButtonOpensTheDrawerWithTheVisibleMenuItems() throws Exception {
        phone.startToHome();
        // The drawer starts closed, so the check below proves that the home button opened it.
        assertFalse(phone.screen().contains("@left_drawer"));

        phone.command("tap @action_bar_view");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("@left_drawer") && screen.contains("@titleView TextView \"Home\"")
                && screen.contains("\"About the show\"") && screen.contains("\"Getting there\"") && screen.contains("\"News\""));
        // Items labelled for other platforms or switched off must not reach the drawer.
        assertFalse(screen, screen.contains("Not on Android") || screen.contains("Switched off"));
        // The drawer's @counter badge shows only when a user is signed in.
        assertFalse("signed out, no drawer badge shows: " + screen, screen.contains("@counter"));
    }

    @Test
    public void aMenuItemClosesTheDrawerAndOpensItsPage() throws Exception {
        phone.startToHome();
        phone.command("tap @action_bar_view");

        phone.command("tap Getting there");
        assertEquals(PageFragmentActivity.class, phone.top().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Hall A, Exhibition Centre, 1 Fair Street."));
        assertFalse(screen, screen.contains("@left_drawer"));
    }

    @Test
    public void signedOutTheBellCountsTheUnreadArticlesAndDropsOnceOneIsRead() throws Exception {
        phone.startToHome();
        String home = phone.screen();
        // The sample show starts with two unread articles.
        assertTrue(home, home.contains("@notification_count_view TextView \"2\""));

        // Marks article "1" as read in the show database. The finally block below restores it.
        NotificationCounterChecker.updateArticleStatus(phone.top(), "1");
        try {
            // The trip to About and back brings Home to the front again, so the bell shows the new
            // count.
            phone.command("tap About");
            phone.command("back");
            String screen = phone.screen();
            assertEquals(HomeActivity.class, phone.top().getClass());
            assertTrue(screen, screen.contains("@notification_count_view TextView \"1\""));
        } finally {
            // the show database outlives the test in this process: unread again for the next one
            android.app.Activity top = phone.top();
            com.syrivel.android.core.db.dataprovider.DataProviderFactory.getShowDatabase(top).execSQL(top,
                    top.getString(com.syrivel.android.R.string.sql_req_insert_or_replace_notification_logout), "1");
        }
    }

    @Test
    public void signedInTheBellAndTheNewsBadgeCountUnreadArticlesAndDropOnceOneIsOpened() throws Exception {
        phone.startToHome();
        // Written before sign-in, so the records synced at sign-in carry no read marks and both
        // articles count as unread.
        Files.write(AppHost.serverData().resolve("records.json"), "{}".getBytes(StandardCharsets.UTF_8)); // no read marks synced
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        phone.command("tap About");
        phone.command("tap @action_bar_view");
        String screen = phone.screen();
        // In the screen dump, the @counter line indented right under "News" ties the badge to that
        // item and not to another.
        assertTrue(screen, screen.contains("\"News\"\n  @counter TextView \"2\"") && screen.contains("@notification_count_view TextView \"2\""));

        phone.command("tap News");
        // Opening the article marks it read for the signed-in user.
        phone.command("tap Welcome to the show");
        assertTrue(phone.screen().contains("@action_bar_title TextView \"Article\""));
        phone.command("back");
        phone.command("tap @action_bar_view");
        phone.command("tap Getting there");
        screen = phone.screen();
        // The bell drops to 1 on a page other than Home as well.
        assertTrue(screen, screen.contains("1 Fair Street.") && screen.contains("@notification_count_view TextView \"1\""));
    }

    @Test
    public void tappingTheBellOpensTheNotificationsInboxButNotFromItself() throws Exception {
        phone.startToHome();

        phone.command("tap @notification_view_action_bar");
        assertEquals(PageFragmentActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("Your messages from the show."));

        // A second tap on the bell while the inbox is open opens nothing new. That is why a single
        // back returns to Home.
        phone.command("tap @notification_view_action_bar");
        phone.command("back");
        assertEquals(HomeActivity.class, phone.top().getClass());
    }
}
