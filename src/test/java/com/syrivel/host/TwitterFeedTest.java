/*
 * Opens the feed from the home icon and checks the tweets listed from the server's tweets.json. It
 * also checks the No connection toast that appears when that reply cannot be read. The second test
 * overwrites the shared file and then puts it back.
 */
package com.syrivel.host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Twitter feed (home icon "Twitter"): tweets of the page's query from the feed URL setting. */
@RunWith(RobolectricTestRunner.class)
public class TwitterFeedTest {

    private final AppHost phone = new AppHost();

    @Test
    public void listsTheTweetsOfTheQueryAndATapOpensTheTweet() throws Exception {
        phone.startToHome();
        phone.command("tap Twitter");
        String screen = phone.screen();
        // Each row shows the author, the text and a relative time ending in ago; a tweet outside
        // the query is absent.
        assertTrue(screen, screen.contains("@authorTextView TextView \"Acme Robotics\"")
                && screen.contains("\"Meet the Cobot X1 in Hall A #sampleshow\"") && screen.contains(" ago\""));
        assertFalse(screen, screen.contains("Lunch time"));

        // Tapping a tweet hands a VIEW intent for that tweet's web page to another app.
        phone.command("tap Meet the Cobot X1 in Hall A #sampleshow");
        screen = phone.screen();
        assertTrue(screen, screen.contains("intent for another app: Intent { act=android.intent.action.VIEW dat=https://twitter.com/"));
    }

    @Test
    public void anEmptyReplyToastsNoConnection() throws Exception {
        phone.startToHome();
        // Kept so that the finally block restores the file even when an assertion fails, because
        // later tests read the same server data.
        Path tweets = AppHost.serverData().resolve("tweets.json");
        byte[] saved = Files.readAllBytes(tweets);
        // A reply that is not JSON gives the No connection toast and no tweet rows.
        Files.write(tweets, "broken".getBytes(StandardCharsets.UTF_8));
        try {
            phone.command("tap Twitter");
            String screen = phone.screen();
            assertTrue(screen, screen.contains("toast: \"No connection\"") && !screen.contains("@authorTextView"));
        } finally {
            Files.write(tweets, saved);
        }
    }
}
