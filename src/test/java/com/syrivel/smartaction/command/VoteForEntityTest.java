/*
 * Signs in through the host's sample redirect, then runs VoteForEntity with a sender that always
 * throws IOException, and checks that the failure toast appears on the screen.
 */
package com.syrivel.smartaction.command;

import static org.junit.Assert.assertTrue;

import com.syrivel.host.AppHost;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A vote whose sending fails toasts html_form_sent_failed. */
@RunWith(RobolectricTestRunner.class)
public class VoteForEntityTest {

    @Test
    public void anIOFailureToastsSendingFailed() throws Exception {
        AppHost phone = new AppHost();
        phone.startToHome();
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        phone.screen();

        // The lambda given as the sender ignores its four parameters and throws every time, so the
        // vote always fails.
        new VoteForEntity("1", (id, locale, udid, user) -> {
            throw new IOException("network down");
        }).execute(phone.top());
        phone.command("screen");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast: \"Sending failed. Please try again later.\""));
    }
}
