/*
 * Drives the app through AppHost to sign in and cast one vote, then checks two things: the home
 * badge reads 1, and BadgeCountWebService parses a count of 1 from both count endpoints.
 * signInAndVote empties the server's votes.json before signing in, so the count after its single
 * vote is exactly 1.
 */
package com.syrivel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrivel.atouch.infrastructure.android.service.BadgeCountWebService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Badge counts: the home icon "My votes" (badgeURL) shows the signed-in user's vote count. */
@RunWith(RobolectricTestRunner.class)
public class BadgeCountTest {

    private final AppHost phone = new AppHost();

    /**
     * Order matters here: votes.json is reset only once the home page is up, and the badge is
     * checked absent while still a guest, before signing in, voting and going back home.
     */
    private void signInAndVote() throws Exception {
        phone.startToHome();
        Files.write(AppHost.serverData().resolve("votes.json"), "[]".getBytes(StandardCharsets.UTF_8));
        assertFalse(phone.screen().contains("@badge_indicator"));
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        phone.command("tap Smart actions");
        phone.command("tap Vote");
        // Returns to the home page, where the badge is read.
        phone.command("back");
    }

    @Test
    public void theHomeBadgeShowsTheCountOnlyWhenSignedIn() throws Exception {
        signInAndVote();
        String screen = phone.screen();
        assertTrue(screen, screen.contains("@badge_indicator TextView \"1\""));
    }

    @Test
    public void bothReplyShapesGiveTheCount() throws Exception {
        signInAndVote();
        // Both URLs must yield 1 even though, as the test name says, their replies have different
        // shapes, so getCount has to accept either one.
        BadgeCountWebService service = new BadgeCountWebService(phone.top());
        assertEquals(1, service.getCount("http://localhost:8080/web-services/notifications/count"));
        assertEquals(1, service.getCount("http://localhost:8080/web-services/votes/count"));
    }
}
