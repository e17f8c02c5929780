/*
 * Signs in with an empty votes file, casts one vote or none, opens My Score and checks the points
 * and rank shown.
 */
package com.syrivel.host;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MyScore (home icon "My Score"): points and labels from the show database, then the server rank. */
@RunWith(RobolectricTestRunner.class)
public class MyScoreTest {

    private final AppHost phone = new AppHost();

    /**
     * vote chooses whether one vote is cast before opening My Score; votes.json is emptied first,
     * so the user's count is either 0 or 1.
     */
    private String myScore(boolean vote) throws Exception {
        phone.startToHome();
        Files.write(AppHost.serverData().resolve("votes.json"), "[]".getBytes(StandardCharsets.UTF_8));
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        if (vote) {
            phone.command("tap Smart actions");
            phone.command("tap Vote");
            phone.command("back");
        }
        phone.command("tap My Score");
        return phone.screen();
    }

    @Test
    public void showsPointsAndTheServerRank() throws Exception {
        String screen = myScore(true);
        // The 120 points come from the show database, while rank 1 and My votes (1) come from the
        // single vote.
        assertTrue(screen, screen.contains("@myscore_points_value TextView \"120\"") && screen.contains("\"Points\"")
                && screen.contains("@myscore_rank_value TextView \"1\"") && screen.contains("\"My votes (1)\""));
    }

    @Test
    public void aRankFailureLeavesTheRankEmpty() throws Exception {
        String screen = myScore(false);
        // With no vote the rank field has no text, yet the points still read 120.
        assertTrue(screen, screen.contains("\"120\"") && !screen.contains("@myscore_rank_value TextView \""));
    }
}
