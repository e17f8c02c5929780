/*
 * Tests voting against the sample server data. A helper resets the stored votes to an empty list,
 * signs in and taps Vote for product 1 on the Smart actions page. Each test then reads the toasts
 * from the screen dump.
 */
package com.syrivel.host;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voting: the sample smart action addproductvote/1 (icon "Vote" on the page Smart actions), and adddealvote/1. */
@RunWith(RobolectricTestRunner.class)
public class VotingTest {

    private final AppHost phone = new AppHost();

    /** Signs in with no vote on record, opens Smart actions and taps Vote (product 1). */
    private void signInAndVoteForProductOne() throws Exception {
        phone.startToHome();
        // Writes an empty JSON array to votes.json after the app starts and before sign-in, so no
        // earlier vote can bring "already voted".
        Files.write(AppHost.serverData().resolve("votes.json"), "[]".getBytes(StandardCharsets.UTF_8));
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        phone.command("tap Smart actions");
        phone.command("tap Vote");
    }

    @Test
    public void aSignedInVoteIsPostedAndTheReplyToasted() throws Exception {
        signInAndVoteForProductOne();
        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast: \"Thank you for your vote\""));
        // A second vote for the same product is refused.
        phone.command("tap Vote");
        screen = phone.screen();
        assertTrue(screen, screen.contains("toast: \"You have already voted\""));
    }

    @Test
    public void aVoteForADealIsNotTakenForAVoteForTheProductWithItsId() throws Exception {
        signInAndVoteForProductOne();
        Context context = phone.top();

        // Deal 1 has the same id as product 1 but must count as a separate vote, so this one is
        // thanked too.
        context.sendBroadcast(NavigationIntentFactory.newSmartActionIntent("adddealvote/1", context));
        phone.command("screen");

        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast: \"Thank you for your vote\"") && !screen.contains("already voted"));
    }
}
