/*
 * Walks the Near me screen from home: with no live position the user picks a booth in a dialog,
 * and the exhibitor count shown is what lies in range of that booth. The second test first writes
 * a server revision SQL file so that Synchronize applies an update, which is what stores the
 * near-me count requests; the drawer badge then counts suggestions around the chosen booth. The
 * revision file is deleted in finally so later tests see the server data as before.
 */
package com.syrivel.suggestion;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrivel.host.AppHost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Near me: the booth the user stands at, the geozones in range, their counts and lists, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class NearMeTest {

    @Test
    public void nearMeCountsWhatIsInRangeOfTheChosenBoothRecountsOnRefreshAndListsIt() throws Exception {
        AppHost phone = new AppHost();
        phone.startToHome();
        phone.command("tap Near me");
        phone.command("tap A101"); // no live position: the booth dialog; A101 and A102 (300 away) are in range
        assertTrue(phone.screen().contains("\"Exhibitors (2)\""));

        phone.command("tap Refresh");
        phone.command("tap A103"); // A102 and A103
        String screen = phone.screen();
        // Picking A103 after Refresh changes what is in range, so the count is recomputed to 1 and
        // a toast reports the update.
        assertTrue(screen, screen.contains("\"Exhibitors (1)\"") && screen.contains("toast: \"Results updated\""));

        phone.command("tap Exhibitors (1)");
        screen = phone.screen();
        // The list holds only the exhibitors counted in range: Blue Ocean Foods is listed and Acme
        // is not.
        assertTrue(screen, screen.contains("\"Exhibitors near me\"") && screen.contains("\"Blue Ocean Foods\""));
        assertFalse(screen, screen.contains("Acme"));
    }

    @Test
    public void signedInTheDrawersNearMeBadgeCountsTheSuggestionsAroundTheChosenBoothOnceAnUpdateStoredTheRequests() throws Exception {
        AppHost phone = new AppHost();
        phone.startToHome();
        Path revision = AppHost.serverData().resolve("revisions/2.sql");
        Files.createDirectories(revision.getParent());
        // An update that changes no value, so the sync applies a revision without altering the
        // data.
        Files.write(revision, "UPDATE edition SET name = name;\n".getBytes(StandardCharsets.UTF_8));
        try {
            phone.command("tap Sign in");
            phone.command("tap Sample redirect");
            phone.command("tap Settings");
            phone.command("tap Synchronize"); // an applied update stores the near-me count requests
            phone.command("back");
            phone.command("tap Near me");
            phone.command("tap A101");
            phone.command("back");
            phone.command("tap About");
            phone.command("tap @action_bar_view");
            String screen = phone.screen();
            // In the screen dump, the counter TextView directly follows the Near me label and
            // shows 2.
            assertTrue(screen, screen.contains("\"Near me\"\n  @counter TextView \"2\""));
        } finally {
            Files.delete(revision);
        }
    }
}
