/*
 * Walks the sample show's sessions, speakers, deals, scans and both leaderboards from the home
 * page, asserting on the rendered screen text after each tap. Each check pairs a list's sample
 * rows with the page one of its rows opens. It uses one back for each screen opened, so the next
 * home icon can be tapped. The second test first copies the sample votes.json into the server
 * data, so the leaderboards have counts to rank.
 */
package com.syrivel.host;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sample show's entity lists other than exhibitors (sessions, speakers, deals, scans, leaderboards), from the
 * home icons to what a row opens. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private final AppHost phone = new AppHost();

    @Test
    public void sessionsAndSpeakersListTheSampleRowsAndARowOpensItsDetail() throws Exception {
        phone.startToHome();
        phone.command("tap Sessions");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Opening keynote\"") && screen.contains("\"Robots on the line\""));
        phone.command("tap Robots on the line");
        screen = phone.screen();
        // The detail page shows the session's start time formatted as 11:00 AM.
        assertTrue(screen, screen.contains("\"Session details\"") && screen.contains("@db_starttime TextView \"11:00 AM\""));

        // Two backs: one from the detail page to the list, one from the list to home.
        phone.command("back");
        phone.command("back");
        phone.command("tap Speakers");
        screen = phone.screen();
        assertTrue(screen, screen.contains("\"Hopper, Grace\"") && screen.contains("\"Lovelace, Ada\""));
        phone.command("tap Lovelace, Ada");
        screen = phone.screen();
        // The absence of Hopper shows that the detail page holds only the tapped speaker.
        assertTrue(screen, screen.contains("\"Speaker details\"") && screen.contains("\"CTO\"") && !screen.contains("Hopper"));
    }

    @Test
    public void dealsScansAndLeaderboardsListTheSampleRowsAndARowOpensWhatItsAdapterOpens() throws Exception {
        phone.startToHome();
        // REPLACE_EXISTING overwrites any votes.json already in the server data with the sample
        // file, which gives the leaderboards below a known ranking.
        Files.copy(Paths.get("stubs/server/data/votes.json"), AppHost.serverData().resolve("votes.json"), StandardCopyOption.REPLACE_EXISTING);
        phone.command("tap Deals");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"10% off the Cobot X1\"") && screen.contains("\"Free tasting\""));
        phone.command("tap Free tasting");
        screen = phone.screen();
        assertTrue(screen, screen.contains("\"Deal details\"") && screen.contains("\"Blue Ocean Foods\"") && !screen.contains("Cobot"));

        phone.command("back");
        phone.command("back");
        // My scans needs a signed-in user, so the sample redirect signs in first.
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        phone.command("tap My scans"); // Jane Doe's scans: the codes read, the exhibitors, products and tasks scanned
        screen = phone.screen();
        assertTrue(screen, screen.contains("\"atouch://exhibitordetail/1\"") && screen.contains("@db_booth TextView \"A101\"")
                && screen.contains("\"Cobot X1\"") && screen.contains("@db_points TextView \"10 points\""));
        phone.command("tap atouch://exhibitordetail/1");
        // A code row opens the scan details page, while the task row tapped next opens a page
        // titled Info instead.
        assertTrue(phone.screen().contains("\"Scan details\""));
        phone.command("back");
        phone.command("tap Visit the info desk");
        assertTrue(phone.screen().contains("@action_bar_title TextView \"Info\""));

        phone.command("back");
        phone.command("back");
        phone.command("tap Exhibitor leaderboard"); // ranked from the sample votes
        screen = phone.screen();
        // Blue Ocean Foods must appear before Acme Robotics on screen, and a rank 2 must be shown,
        // matching the order given by the sample votes.
        assertTrue(screen, screen.contains("@db_name TextView \"Blue Ocean Foods\"") && screen.contains("@db_rank TextView \"2\"")
                && screen.indexOf("Blue Ocean Foods") < screen.indexOf("Acme Robotics"));
        phone.command("back");
        phone.command("tap Participant leaderboard");
        screen = phone.screen();
        assertTrue(screen, screen.contains("@db_name TextView \"Ann Lee\"") && screen.contains("@db_rank TextView \"2\"")
                && screen.indexOf("Ann Lee") < screen.indexOf("Jane Doe"));
        // A participant row opens a page offering Share my location.
        phone.command("tap Ann Lee");
        assertTrue(phone.screen().contains("\"Share my location\""));
    }
}
